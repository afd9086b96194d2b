/*
 * Prints a banner, the three starting values, then the results of even, pythagoras and minimum for
 * those values, and the banner again. Each print helper writes one line. For a=3, b=4, c=5 the
 * results are false, 5.0 and 3.
 */
package methods;

public class Methods {

    public static void main(String[] args) {
        int a = 3;
        int b = 4;
        int c = 5;
        printInfo();
        printVariable("a", a);
        printVariable("b", b);
        printVariable("c", c);
        printBoolean("Die Aussage even(a) ist", even(a));
        printDouble("pythagoras(a, b) =", pythagoras(a, b));
        printInt("minimum(a, b, c) =", minimum(a, b, c));
        printInfo();
    }

    static boolean even(int number) {
        // Works for negative input too: -3 % 2 is -1, not 0, so it gives false. For 3 the
        // remainder is 1, so false.
        return number % 2 == 0;
    }

    static double pythagoras(int x, int y) {
        // Rounds to two decimals: scale by 100, round to a long, divide by 100.0 to get a double
        // again. For 3 and 4: sqrt(25)=5.0, then 500, then 5.0.
        return Math.round(Math.sqrt(x * x + y * y) * 100) / 100.0;
    }

    static int minimum(int x, int y, int z) {
        return Math.min(x, Math.min(y, z));
    }

    static void printInfo() {
        System.out.println("--- Abgabe 5 ---");
    }

    static void printVariable(String name, int value) {
        System.out.println("Initialisierung: " + name + " = " + value);
    }

    static void printBoolean(String text, boolean value) {
        System.out.println(text + " " + value);
    }

    static void printDouble(String text, double value) {
        System.out.println(text + " " + value + " (gerundet)");
    }

    static void printInt(String text, int value) {
        System.out.println(text + " " + value);
    }
}
