/*
 * Tests both mail paths of MivoLix against a GreenMail SMTP server that each test starts on a free
 * port and stops afterwards. The mail.smtp.host and mail.smtp.port system properties point
 * javax.mail at that server and are cleared after each test. Each test starts the sending action
 * on another thread with TestSupport.startAsync, confirms the "Mails verschicken" dialog from the
 * test thread, and waits for the sending to finish. It then checks the recipient, subject and text
 * of the received message.
 */
package mivolix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import common.TestSupport;

import javax.mail.internet.MimeMessage;
import javax.swing.JOptionPane;

import mivolix.evaluation.CodeFile;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Both kinds of mail, sent to an SMTP server on this machine that the standard javax.mail
 * properties name.
 */
class MailTest extends MivoLixFixture {

    private GreenMail smtp;

    @BeforeEach
    void startSmtpServer() {
        // dynamicPort picks a free port, so the port set below must be read from the running
        // server.
        smtp = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
        smtp.start();
        System.setProperty("mail.smtp.host", "127.0.0.1");
        System.setProperty("mail.smtp.port", String.valueOf(smtp.getSmtp().getPort()));
    }

    @AfterEach
    void stopSmtpServer() {
        smtp.stop();
        System.clearProperty("mail.smtp.host");
        System.clearProperty("mail.smtp.port");
    }

    @Test
    void missingSubmissionMailsGoToStudentsWithMissingSubmissions() throws Exception {
        // Index 1 selects Abgabe 2; Ben only handed in Abgabe 1, so he is the one student with a
        // missing submission, and the body must say "Fehlende Abgaben: 1".
        view.submissionList.setSelectedIndex(1);
        evaluate();
        // action blocks on the event thread while the modal confirm dialog is open, so it must run
        // off the test thread, or answer could never be reached.
        var sending = TestSupport.startAsync(() -> action("sendMails"));
        TestSupport.answer("Mails verschicken", JOptionPane.OK_OPTION);
        sending.get();
        assertTrue(smtp.waitForIncomingEmail(10_000, 1));
        MimeMessage mail = smtp.getReceivedMessages()[0];
        assertEquals(BEN, mail.getAllRecipients()[0].toString());
        assertEquals("lecturer@university.example", mail.getFrom()[0].toString());
        assertEquals("Programmierung 1: Fehlende Abgaben!", mail.getSubject());
        String body = GreenMailUtil.getBody(mail);
        assertTrue(body.contains("Fehlende Abgaben: 1"), body);
        // Exactly one mail arrives: Anna handed in both submissions and gets none.
        assertEquals(1, smtp.getReceivedMessages().length);
    }

    @Test
    void problemMailsFromTheCodeViewerAreSentAndTheViewerCloses() throws Exception {
        evaluate();
        // Clicking OK on Ben's report line opens the code viewer on his Hello.java, which is then
        // marked as a problem with a mail text.
        click("Ben Weber:", "OK");
        CodeFile file = mivoLix.getCodeFiles().getCurrentCodeFile();
        file.problem = true;
        file.sendMail = true;
        file.mailContent = "Bitte die Ausgabe auf \"Hallo Welt\" ändern.";
        var sending = TestSupport.startAsync(() -> action("sendAllMailsFromCodeViewer"));
        TestSupport.answer("Mails verschicken", JOptionPane.OK_OPTION);
        sending.get();
        assertTrue(smtp.waitForIncomingEmail(10_000, 1));
        MimeMessage mail = smtp.getReceivedMessages()[0];
        assertEquals(BEN, mail.getAllRecipients()[0].toString());
        assertEquals("Programmierung 1: Problem in Abgabe 1", mail.getSubject());
        assertTrue(mail.getContent().toString().contains("Bitte die Ausgabe auf \"Hallo Welt\" ändern."), mail.getContent().toString());
        // After sending, the viewer is closed and the file's sendMail flag is reset.
        assertFalse(controller.showCodePanel);
        assertFalse(file.sendMail);
    }
}
