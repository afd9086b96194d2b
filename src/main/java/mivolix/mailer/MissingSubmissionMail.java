/*
 * Builds a German reminder mail for one student whose submissions are missing, filling a fixed
 * subject and body template from a StudentReport. The constructor sets the inherited to, subject
 * and body fields by replacing each $-placeholder in turn with a literal-pattern replaceAll. Last
 * of all it inserts a per-submission overview assembled in a StringBuilder. addSpacesOrCut gives
 * every overview label the same width, so the status column lines up.
 */
package mivolix.mailer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import privaren.main.StudentInfo;

import mivolix.evaluation.StudentReport;

public class MissingSubmissionMail extends Mail
{
    private static final String SUBJECT = "$lecturename: Fehlende Abgaben!";
    /**
     * $errorMessage and $results each sit on their own line, so the text substituted for them
     * decides the spacing between the opening paragraph and the closing request.
     */
    private static final String BODY =  "Hallo liebe/r $firstname $lastname,\n\n" +
                                        "leider fehlen von Ihnen in der Vorlesung \"$lecturename\" noch Abgaben. " +
                                        "Der Abgabe-Zeitpunkt ist immer Sonntagabend um 23:59 Uhr. " +
                                        "Die erfolgreiche Teilnahme am Praktikum ist notwendig, um zur Klausur zugelassen zu werden. " +
                                        "Sie müssen die vom PrivaRen geprüften (und unveränderten) \".jxwf\"-Dateien in iLearn abgeben. " +
                                        "Alle anderen Abgaben können leider nicht akzeptiert werden.\n" +
                                        "$errorMessage\n" +
                                        "$results\n\n" +
                                        "Bitte reichen Sie die fehlenden Abgaben so schnell wie möglich in iLearn nach. " +
                                        "Spätestens jedoch bis zum $finaldate.\n\n" +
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


    public MissingSubmissionMail(StudentReport studentReport)
    {
        StudentInfo studentInfo = studentReport.studentInfo;
        to = studentInfo.mail;

        // Pattern.quote makes the leading $ and the name match literally; unquoted, $ would act as
        // an end-of-input anchor and nothing would be replaced.
        subject = SUBJECT.replaceAll(Pattern.quote("$lecturename"), "Programmierung 1");
        body = BODY;

        body = body.replaceAll(Pattern.quote("$firstname"), studentInfo.firstName);
        body = body.replaceAll(Pattern.quote("$lastname"), studentInfo.lastName);
        body = body.replaceAll(Pattern.quote("$lecturename"), "Programmierung 1");
        body = body.replaceAll(Pattern.quote("$missing"), String.valueOf(studentReport.missingSubmissions));
        body = body.replaceAll(Pattern.quote("$finaldate"), "23.01.2022");
        if(studentReport.errorMessage != null)
        {
            String errorMessage =  "\nBei Ihnen ist folgender Fehler aufgetreten:\n" +
                                    studentReport.errorMessage + "\n";
            // quoteReplacement is needed because the report's message may contain $ or backslash,
            // which replaceAll would otherwise read as group references or escapes and could throw
            // on.
            body = body.replaceAll(Pattern.quote("$errorMessage"), Matcher.quoteReplacement(errorMessage));
        }
        else
        {
            // Without an error the placeholder becomes a single space, leaving a near-empty line
            // instead of the raw $errorMessage text.
            body = body.replaceAll(Pattern.quote("$errorMessage"), " ");
        }
        StringBuilder resultsSB = new StringBuilder();
        resultsSB.append("Übersicht ").append(studentInfo.lastName).append(" ").append(studentInfo.firstName).append(":\n");
        // There is one flag per submission up to the selected index, and entry i is reported as
        // Abgabe i+1, so a length of 3 yields the lines Abgabe 1 to Abgabe 3.
        boolean[] availableSubmissions = studentReport.submissionsUpToSubmissionIndex;
        for(int i = 0; i < availableSubmissions.length; i++)
        {
            // Labels are fixed at 11 characters: "Abgabe 1: " (10) gains one space, "Abgabe 10: "
            // (11) is kept, and "Abgabe 100: " is cut to "Abgabe 100:".
            resultsSB.append(addSpacesOrCut("Abgabe " + (i+1) + ": ", 11));
            resultsSB.append(availableSubmissions[i] ? "Ok\n" : "Nicht abgegeben\n");
        }
        resultsSB.append("\nFehlende Abgaben: ").append(studentReport.missingSubmissions);
        resultsSB.append("\nZulassung möglich: ");
        // The flags are checked in this order and the first true one wins; if none is set, the
        // line ends right after the colon.
        if(studentReport.admissionOK)
        {
            resultsSB.append("Ja");
        }
        else if(studentReport.admissionEndangered)
        {
            resultsSB.append("Stark gefährdet");
        }
        else if(studentReport.admissionDenied)
        {
            resultsSB.append("Nein");
        }
        body = body.replaceAll(Pattern.quote("$results"), resultsSB.toString());
    }

    /**
     * Returns text padded with spaces or truncated to exactly desiredLength characters. When the
     * difference is zero, substring(0, desiredLength) returns the same text; a negative
     * desiredLength makes substring throw.
     */
    private String addSpacesOrCut(String text, int desiredLength)
    {
        int missingLength = desiredLength - text.length();
        if (missingLength > 0) {
            text = (text + " ".repeat(missingLength));
        } else {
            text = text.substring(0, desiredLength);
        }
        return text;
    }

}
