package privaren.filemanager;

import java.io.Serializable;

import privaren.main.StudentInfo;

/** 
 *	Diese Klasse enthält Informationen über das Abgabepaket.
 */
public class SubmissionInfoFile implements Serializable {
	
    /**
     * Keep this value fixed while the fields stay compatible, or files serialized earlier fail to
     * load.
     */
    protected static final long serialVersionUID = 100L;

	/**Nummer der Abgabe*/
	public int submissionNumber;
	
	/**Zeitstempel des Abgabeordners*/
	public long timestamp;
	
	/**Daten zum Studenten*/
	public StudentInfo studentInfo;
}
