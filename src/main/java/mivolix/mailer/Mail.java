package mivolix.mailer;

/**
 * A mail to one student, filled in by the subclasses.
 */
public abstract class Mail
{
    public String to;
    public String subject;
    public String body;
}
