/*
 * Builds a German mail telling one student that a given exercise file in one submission had
 * problems. It works from student data, a problem text, a zero-based submission index and an
 * exercise name. The constructor fills the inherited to, subject and body fields by replacing
 * $-placeholders with literal-pattern replaceAll calls, and puts the same submission label into
 * both subject and body.
 */
package mivolix.mailer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import privaren.main.StudentInfo;

public class ProblemInSubmissionMail extends Mail
{
    private static final String SUBJECT = "$lecturename: Problem in $submission";
    /**
     * $problems has a blank line on each side, so a multi-line problem text stands as its own
     * block between the greeting and the request to resubmit.
     */
    private static final String BODY =  "Hallo liebe/r $firstname $lastname,\n\n" +
                                        "leider gab es bei Ihnen in der Vorlesung \"$lecturename\" bei $submission in der Datei \"$exercise\" noch Probleme.\n\n" +
                                        "$problems\n\n" +
                                        "Bitte versuchen Sie die Probleme zu beheben und reichen Sie die Aufgabe mit der nächsten Abgabe nach. " +
                                        "Spätestens jedoch bis zum $finaldate. " +
                                        "Die alte Abgabe soll bitte gelöscht werden.\n\n" +
                                        "Viele Grüße,\n" +
                                        "Max Mustermann\n\n" +
                                        "--\n" +
                                        "Prof. Dr. Max Mustermann\n" +
                                        "Studiengangskoordinator des Masterstudiengangs Artificial Intelligence and Data Science\n" +
                                        "Mitglied der Prüfungskommission Angewandte Informatik / Interaktive Systeme / Cyber Security, Life Science Informatics\n" +
                                        "Mitglied des Fakultätsrats der Fakultät für Angewandte Informatik\n" +
                                        "Fachstudienberater des Bachelorstudiengangs Angewandte Informatik\n\n" +
                                        "Fakultät für Angewandte Informatik\n" +
                                        "Technische Hochschule Musterstadt\n" +
                                        "Raum: A, 1.01 (Eingang Musterstraße)\n" +
                                        "Musterstraße 1\n" +
                                        "12345 Musterstadt\n\n" +
                                        "Email:    max.mustermann@hochschule.example\n" +
                                        "Web:      www.max-mustermann.example\n\n" +
                                        "Tel. +49-(0)-000-0000-000";


    public ProblemInSubmissionMail(StudentInfo studentInfo, String problems, int submissionIndex, String exerciseName)
    {
        to = studentInfo.mail;

        subject = SUBJECT.replaceAll(Pattern.quote("$lecturename"), "Programmierung 1");
        // The index is zero-based, so index 0 is shown as "Abgabe 1"; the same label is built
        // again for the body.
        subject = subject.replaceAll(Pattern.quote("$submission"), "Abgabe " + (submissionIndex+1));
        body = BODY;

        // Placeholders are replaced one at a time on the growing body, so if an inserted value
        // itself contains a later placeholder's text, that text is replaced too.
        body = body.replaceAll(Pattern.quote("$firstname"), studentInfo.firstName);
        body = body.replaceAll(Pattern.quote("$lastname"), studentInfo.lastName);
        body = body.replaceAll(Pattern.quote("$lecturename"), "Programmierung 1");
        body = body.replaceAll(Pattern.quote("$submission"), "Abgabe " + (submissionIndex+1));
        body = body.replaceAll(Pattern.quote("$exercise"), exerciseName);
        // The problem text goes through quoteReplacement because it can hold $ or backslash
        // characters, which replaceAll would otherwise treat as group references or escapes.
        body = body.replaceAll(Pattern.quote("$problems"), Matcher.quoteReplacement(problems));
        body = body.replaceAll(Pattern.quote("$finaldate"), "23.01.2022");
    }
}
