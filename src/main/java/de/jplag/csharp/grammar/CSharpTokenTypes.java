/*
 * Holds integer codes for C# syntax tree node kinds and for lexical token kinds in one table of
 * compile-time constants, with no methods and no state. The constants are inlined wherever they
 * are referenced at compile time, so changing any value means recompiling every class that uses
 * it. Each code from 1 and 3 through 255 belongs to exactly one name. Names that share a word,
 * such as a node kind and the keyword token it is built around, carry different numbers.
 */
package de.jplag.csharp.grammar;

/**
 * Token and node type codes. Interface fields are implicitly public static final, so a class
 * implementing this interface can use the names unqualified.
 */
public interface CSharpTokenTypes {
    /**
     * EOF is 1. No name in this table has the code 0 or 2.
     */
    public final static int EOF = 1;
    /**
     * Sits between EOF (1) and the first node kind (4). Giving any other name the value 3 would
     * make the two indistinguishable.
     */
    public final static int NULL_TREE_LOOKAHEAD = 3;
    /**
     * From here to LinePragma (92), the mixed-case names label kinds of syntax tree nodes rather
     * than tokens of source text.
     */
    public final static int CompileUnit = 4;
    /**
     * The word using has three separate codes here: UsingNode (5), UsingStmt (65) and the keyword
     * token USING (190).
     */
    public final static int UsingNode = 5;
    public final static int TypeNode = 6;
    public final static int NamespaceNode = 7;
    /**
     * ClassNode (8) is a node kind and CLASS (197) is the keyword token. A switch over node kinds
     * must use the former.
     */
    public final static int ClassNode = 8;
    public final static int InterfaceNode = 9;
    public final static int StructNode = 10;
    public final static int EnumNode = 11;
    public final static int DelegateNode = 12;
    public final static int BaseTypes = 13;
    /**
     * BooleanLiteral and NullLiteral are node kinds. They differ from the token codes TRUE (99),
     * FALSE (100) and NULL (101), so a check against one set never matches the other.
     */
    public final static int BooleanLiteral = 14;
    /**
     * A single node kind for integer literals, while tokens keep INTEGER_LITERAL (94) and
     * HEXADECIMAL_INTEGER_LITERAL (95) apart. Mapping tokens to this kind therefore needs two
     * cases.
     */
    public final static int IntegerLiteral = 15;
    public final static int RealLiteral = 16;
    public final static int CharLiteral = 17;
    /**
     * Node kind for strings. The token side has STRING_LITERAL (98) and VERBATIM_STRING_LITERAL
     * (251), and STRING (119) is the type keyword, not a literal.
     */
    public final static int StringLiteral = 18;
    public final static int NullLiteral = 19;
    /**
     * Types (20), TypeNode (6), TypeRef (35), TypeRefExpr (71) and the token TYPE (227) are five
     * distinct codes despite the shared word.
     */
    public final static int Types = 20;
    public final static int Members = 21;
    public final static int TypeMemberNode = 22;
    public final static int MethodNode = 23;
    public final static int FieldNode = 24;
    public final static int PropertyNode = 25;
    public final static int EventNode = 26;
    public final static int ConstantNode = 27;
    public final static int IndexerNode = 28;
    public final static int OperatorNode = 29;
    public final static int ConstructorNode = 30;
    public final static int DestructorNode = 31;
    public final static int AccessorNode = 32;
    /**
     * Ident (33) is a node kind. The token for an identifier is IDENTIFIER (93), and QualIdent
     * (34) is a separate kind.
     */
    public final static int Ident = 33;
    public final static int QualIdent = 34;
    public final static int TypeRef = 35;
    public final static int Args = 36;
    public final static int Arg = 37;
    public final static int ArgDirection = 38;
    public final static int Op = 39;
    public final static int Statements = 40;
    public final static int Statement = 41;
    public final static int ExprStmt = 42;
    public final static int AssignStmt = 43;
    /**
     * Comment (44) is a node kind. The lexical comment codes SINGLE_LINE_COMMENT (232) and
     * DELIMITED_COMMENT (233) are different values.
     */
    public final static int Comment = 44;
    /**
     * TryCatchFinallyStmt (45) is distinct from its part kinds TryStmt, CatchClause and
     * FinallyStmt (46 to 48). It also differs from the tokens TRY, CATCH and FINALLY (191 to 193).
     */
    public final static int TryCatchFinallyStmt = 45;
    public final static int TryStmt = 46;
    public final static int CatchClause = 47;
    public final static int FinallyStmt = 48;
    public final static int ConditionStmt = 49;
    public final static int SwitchSection = 50;
    public final static int TrueSection = 51;
    public final static int FalseSection = 52;
    /**
     * IterationStmt (53) is followed by InitStmt, IncStmt and TestExpr (54 to 56), which are
     * separate kinds for the parts of a loop.
     */
    public final static int IterationStmt = 53;
    public final static int InitStmt = 54;
    public final static int IncStmt = 55;
    public final static int TestExpr = 56;
    public final static int GotoStmt = 57;
    public final static int ReturnStmt = 58;
    public final static int BreakStmt = 59;
    public final static int ContinueStmt = 60;
    public final static int ThrowStmt = 61;
    /**
     * Checked and unchecked appear six times: statement kinds 62 and 63, expression kinds 82 and
     * 83, and tokens CHECKED (131) and UNCHECKED (132).
     */
    public final static int CheckedStmt = 62;
    public final static int UncheckedStmt = 63;
    public final static int LockStmt = 64;
    public final static int UsingStmt = 65;
    public final static int LabeledStmt = 66;
    public final static int VariableDeclStmt = 67;
    /**
     * Expressions (68) and Expression (69) differ only by a trailing s and by one in value.
     * Statements (40) and Statement (41) follow the same pattern.
     */
    public final static int Expressions = 68;
    public final static int Expression = 69;
    public final static int SubExpression = 70;
    public final static int TypeRefExpr = 71;
    public final static int PrimitiveExpr = 72;
    public final static int CastExpr = 73;
    public final static int ThisRefExpr = 74;
    public final static int BaseRefExpr = 75;
    public final static int MemberAccessExpr = 76;
    public final static int UnaryExpr = 77;
    public final static int ArrayCreateExpr = 78;
    public final static int ObjectCreateExpr = 79;
    public final static int TypeOfExpr = 80;
    public final static int PostfixExpr = 81;
    public final static int CheckedExpr = 82;
    public final static int UncheckedExpr = 83;
    public final static int InvokeExpr = 84;
    public final static int IndexerExpr = 85;
    public final static int ArrayRankExpr = 86;
    public final static int ArrayInitExpr = 87;
    /**
     * AttributeNode (88), GlobalAttributeNode (89) and CustomAttributeNode (90) are three separate
     * kinds. A test for any attribute must name all three.
     */
    public final static int AttributeNode = 88;
    public final static int GlobalAttributeNode = 89;
    public final static int CustomAttributeNode = 90;
    public final static int ModifierAttributes = 91;
    /**
     * Last node kind. IDENTIFIER already holds 93, so a new node kind cannot go directly after
     * this one without renumbering every token code.
     */
    public final static int LinePragma = 92;
    /**
     * From IDENTIFIER (93) on, the upper-case names label tokens: literals, type keywords,
     * operators, punctuation and statement keywords.
     */
    public final static int IDENTIFIER = 93;
    public final static int INTEGER_LITERAL = 94;
    public final static int HEXADECIMAL_INTEGER_LITERAL = 95;
    public final static int REAL_LITERAL = 96;
    public final static int CHARACTER_LITERAL = 97;
    public final static int STRING_LITERAL = 98;
    public final static int TRUE = 99;
    public final static int FALSE = 100;
    public final static int NULL = 101;
    /**
     * DOT (102) sits between NULL and the type keyword BOOL. Punctuation codes are spread out
     * rather than kept in one run.
     */
    public final static int DOT = 102;
    /**
     * The type keywords BOOL to VOID run from 103 to 116. OBJECT (118) and STRING (119) are
     * separated from them by STAR (117).
     */
    public final static int BOOL = 103;
    public final static int DECIMAL = 104;
    public final static int SBYTE = 105;
    public final static int BYTE = 106;
    public final static int SHORT = 107;
    public final static int USHORT = 108;
    public final static int INT = 109;
    public final static int UINT = 110;
    public final static int LONG = 111;
    public final static int ULONG = 112;
    public final static int CHAR = 113;
    public final static int FLOAT = 114;
    public final static int DOUBLE = 115;
    public final static int VOID = 116;
    /**
     * STAR (117) pairs with STAR_ASN (161). The other arithmetic operators DIV (140) and MOD (141)
     * sit much later.
     */
    public final static int STAR = 117;
    public final static int OBJECT = 118;
    public final static int STRING = 119;
    /**
     * Brackets and parentheses are LBRACK (120), RBRACK (122), LPAREN (123) and RPAREN (124), with
     * COMMA (121) in between. Braces are far away at 169 and 170.
     */
    public final static int LBRACK = 120;
    public final static int COMMA = 121;
    public final static int RBRACK = 122;
    public final static int LPAREN = 123;
    public final static int RPAREN = 124;
    public final static int THIS = 125;
    public final static int BASE = 126;
    /**
     * INC (127) and DEC (128) are shared by prefix and postfix use. Node kinds such as UnaryExpr
     * (77) and PostfixExpr (81) are separate codes.
     */
    public final static int INC = 127;
    public final static int DEC = 128;
    public final static int NEW = 129;
    public final static int TYPEOF = 130;
    /**
     * ASSIGN and each compound assignment below have their own code. Code that treats all
     * assignments alike has to list every one, including BSR_ASN (253).
     */
    public final static int CHECKED = 131;
    public final static int UNCHECKED = 132;
    public final static int ARROW = 133;
    /**
     * BAND (134) pairs with BAND_ASN (164), and LAND (154) is a separate code.
     */
    public final static int BAND = 134;
    public final static int SIZEOF = 135;
    /**
     * PLUS (136) pairs with PLUS_ASN (159), and MINUS (137) pairs with MINUS_ASN (160).
     */
    public final static int PLUS = 136;
    public final static int MINUS = 137;
    public final static int LNOT = 138;
    public final static int BNOT = 139;
    public final static int DIV = 140;
    public final static int MOD = 141;
    public final static int SL = 142;
    public final static int SR = 143;
    /**
     * Comparison operators LTHAN, GTHAN, LE and GE are 144 to 147. EQUAL (150) and NOT_EQUAL (151)
     * follow after IS and AS.
     */
    public final static int LTHAN = 144;
    public final static int GTHAN = 145;
    public final static int LE = 146;
    public final static int GE = 147;
    public final static int IS = 148;
    public final static int AS = 149;
    public final static int EQUAL = 150;
    public final static int NOT_EQUAL = 151;
    public final static int BXOR = 152;
    public final static int BOR = 153;
    public final static int LAND = 154;
    public final static int LOR = 155;
    public final static int QUESTION = 156;
    public final static int COLON = 157;
    /**
     * Plain ASSIGN starts a run of 158 to 168 covering ten compound forms.
     */
    public final static int ASSIGN = 158;
    public final static int PLUS_ASN = 159;
    public final static int MINUS_ASN = 160;
    public final static int STAR_ASN = 161;
    public final static int DIV_ASN = 162;
    public final static int MOD_ASN = 163;
    public final static int BAND_ASN = 164;
    public final static int BOR_ASN = 165;
    public final static int BXOR_ASN = 166;
    public final static int SL_ASN = 167;
    /**
     * SR_ASN (168) is the last compound assignment in this run. Its pair SR is 143.
     */
    public final static int SR_ASN = 168;
    /**
     * LBRACE (169) and RBRACE (170) are adjacent, so a pair check can compare with both values
     * directly.
     */
    public final static int LBRACE = 169;
    public final static int RBRACE = 170;
    public final static int SEMI = 171;
    public final static int STACKALLOC = 172;
    public final static int CONST = 173;
    public final static int IF = 174;
    public final static int ELSE = 175;
    public final static int SWITCH = 176;
    public final static int CASE = 177;
    public final static int DEFAULT = 178;
    public final static int WHILE = 179;
    public final static int DO = 180;
    public final static int FOR = 181;
    /**
     * FOREACH (182) and IN (183) are adjacent tokens. FOR (181) and WHILE (179) are distinct loop
     * keywords that all map to node kinds elsewhere in the table.
     */
    public final static int FOREACH = 182;
    public final static int IN = 183;
    public final static int BREAK = 184;
    public final static int CONTINUE = 185;
    public final static int GOTO = 186;
    public final static int RETURN = 187;
    public final static int THROW = 188;
    public final static int LOCK = 189;
    public final static int USING = 190;
    public final static int TRY = 191;
    public final static int CATCH = 192;
    public final static int FINALLY = 193;
    public final static int UNSAFE = 194;
    public final static int FIXED = 195;
    public final static int NAMESPACE = 196;
    public final static int CLASS = 197;
    public final static int STRUCT = 198;
    /**
     * Modifier keywords PUBLIC through EXTERN occupy 199 to 210. Only the access modifiers PUBLIC,
     * PROTECTED, INTERNAL and PRIVATE are the first four.
     */
    public final static int PUBLIC = 199;
    public final static int PROTECTED = 200;
    public final static int INTERNAL = 201;
    public final static int PRIVATE = 202;
    public final static int ABSTRACT = 203;
    public final static int SEALED = 204;
    public final static int STATIC = 205;
    public final static int READONLY = 206;
    public final static int VOLATILE = 207;
    public final static int VIRTUAL = 208;
    public final static int OVERRIDE = 209;
    public final static int EXTERN = 210;
    public final static int PARAMS = 211;
    /**
     * REF (212) and OUT (213) are tokens. ArgDirection (38) is a node kind.
     */
    public final static int REF = 212;
    public final static int OUT = 213;
    public final static int EVENT = 214;
    public final static int OPERATOR = 215;
    public final static int IMPLICIT = 216;
    public final static int EXPLICIT = 217;
    public final static int INTERFACE = 218;
    public final static int ENUM = 219;
    public final static int DELEGATE = 220;
    /**
     * LITERAL_assembly (221) begins a run through TYPE (227) of seven names, ending with FIELD,
     * METHOD, MODULE, PARAM, PROPERTY and TYPE.
     */
    public final static int LITERAL_assembly = 221;
    public final static int FIELD = 222;
    public final static int METHOD = 223;
    public final static int MODULE = 224;
    public final static int PARAM = 225;
    public final static int PROPERTY = 226;
    public final static int TYPE = 227;
    /**
     * From here the names label lexical pieces such as line breaks, whitespace, comments and parts
     * of literals.
     */
    public final static int NEW_LINE = 228;
    public final static int NEW_LINE_CHARACTER = 229;
    public final static int NOT_NEW_LINE = 230;
    public final static int WHITESPACE = 231;
    public final static int SINGLE_LINE_COMMENT = 232;
    public final static int DELIMITED_COMMENT = 233;
    public final static int UNICODE_ESCAPE_SEQUENCE = 234;
    public final static int IDENTIFIER_START_CHARACTER = 235;
    public final static int IDENTIFIER_PART_CHARACTER = 236;
    public final static int NUMERIC_LITERAL = 237;
    public final static int DECIMAL_DIGIT = 238;
    public final static int INTEGER_TYPE_SUFFIX = 239;
    public final static int HEX_DIGIT = 240;
    public final static int EXPONENT_PART = 241;
    public final static int SIGN = 242;
    public final static int REAL_TYPE_SUFFIX = 243;
    /**
     * CHARACTER (244) is a lexical piece. It is distinct from CHAR (113), CHARACTER_LITERAL (97),
     * CharLiteral (17) and SINGLE_CHARACTER (245).
     */
    public final static int CHARACTER = 244;
    public final static int SINGLE_CHARACTER = 245;
    public final static int SIMPLE_ESCAPE_SEQUENCE = 246;
    public final static int HEXADECIMAL_ESCAPE_SEQUENCE = 247;
    public final static int REGULAR_STRING_LITERAL = 248;
    public final static int REGULAR_STRING_LITERAL_CHARACTER = 249;
    public final static int SINGLE_REGULAR_STRING_LITERAL_CHARACTER = 250;
    /**
     * VERBATIM_STRING_LITERAL (251) is a separate code from STRING_LITERAL (98) and
     * REGULAR_STRING_LITERAL (248).
     */
    public final static int VERBATIM_STRING_LITERAL = 251;
    /**
     * BSR and BSR_ASN do not sit next to SR (143) and SR_ASN (168). Codes are not grouped by
     * meaning, so never test them by numeric range.
     */
    public final static int BSR = 252;
    /**
     * Pairs with BSR (252) in the same way that SR_ASN (168) pairs with SR (143).
     */
    public final static int BSR_ASN = 253;
    /**
     * QUOTE (254) sits among operators and lexical pieces, just below the final code PP_DIRECTIVE
     * (255).
     */
    public final static int QUOTE = 254;
    /**
     * 255 is the highest code in this table; a new constant would take 256.
     */
    public final static int PP_DIRECTIVE = 255;
}
