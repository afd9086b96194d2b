/*
 * Holds one student's first name, last name, mail address and study program in public mutable
 * fields, set one by one or all at once by the full constructor. Identity rests on the mail
 * address alone, because equals and hashCode both ignore the other fields.
 */
package privaren.main;

import java.io.Serializable;
import java.util.Objects;

/**
 * The StudentInfo class stores the information of students including their name, study program and mail address.
 * Two instances are equal if their mail addresses are equal.
 */
public class StudentInfo implements Serializable {
    /* *********************************************************************************************
     *          Constants
     ***********************************************************************************************/
    protected static final long serialVersionUID = 100L;

    /* *********************************************************************************************
     *          Global Attributes
     ***********************************************************************************************/
    public String firstName;
    public String lastName;
    /**
     * Changing mail while the object is a key in a HashSet or HashMap leaves it in the wrong
     * bucket.
     */
    public String mail;
    public StudyProgram studyProgram;

    /* *********************************************************************************************
     *          Constructors
     ***********************************************************************************************/
    public StudentInfo() {
    }

    public StudentInfo(String firstName, String lastName, String mail,
            StudyProgram studyProgram) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.mail = mail;
        this.studyProgram = studyProgram;
    }

    public String retrieveFullName() {
        // Null names are not rejected, so a record built empty yields "null null".
        return firstName + " " + lastName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass means a subclass instance never equals a plain StudentInfo, which
        // keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        StudentInfo that = (StudentInfo) o;
        // Objects.equals treats two null mails as equal, so any two records from the no-argument
        // constructor compare equal.
        return Objects.equals(mail, that.mail);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mail);
    }

    @Override
    public String toString() {
        // Puts the last name first, unlike retrieveFullName: firstName "A" and lastName "B" give
        // "B A".
        return lastName + " " + firstName;
    }
}
