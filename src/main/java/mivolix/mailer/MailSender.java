/*
 * Sends each mail in order as a UTF-8 SMTP message from the lecturer's address and reports
 * progress to the controller after each one. A send that fails stops the loop with a
 * MessagingException, so later mails are not sent.
 */
package mivolix.mailer;

import common.configuration.Settings;

import java.util.ArrayList;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import mivolix.gui.TeacherWindowController;

/**
 * Sends mails over SMTP. The server is named by the system properties "mail.smtp.host" and
 * "mail.smtp.port".
 */
public class MailSender
{
    public void sendEmails(ArrayList<Mail> mails, TeacherWindowController controller)
            throws InterruptedException, MessagingException
    {
        Session session = Session.getInstance(System.getProperties());
        for (int i = 0; i < mails.size(); i++)
        {
            Mail mail = mails.get(i);
            MimeMessage message = new MimeMessage(session);
            message.setFrom(new InternetAddress(Settings.LECTURERS_MAIL));
            // InternetAddress.parse accepts a comma-separated list, so one mail may go to several
            // recipients.
            message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(mail.to));
            message.setSubject(mail.subject, "UTF-8");
            message.setText(mail.body, "UTF-8");
            Transport.send(message);
            // Counts sent mails, e.g. after the 2nd of 4 it reports 50 and "2 von 4". An empty
            // list never enters the loop, so there is no division by zero.
            controller.setProgress((i + 1) * 100 / mails.size(), (i + 1) + " von " + mails.size());
        }
    }
}
