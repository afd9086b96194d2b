/*
 * Shows one student code file beside its sample solution and lets the reviewer flag it as a
 * problem, mark it done, queue a mail and write the mail text, moving between files through the
 * shared Submissions navigator. The constructor builds the code view first and the control panel
 * second, then calls updateView, which needs every component to exist. All per-file state lives in
 * currentCodeFile: checkbox clicks copy the three flags into it, and the mail area's document
 * listener copies every text change into it. Navigation buttons replace it with whatever
 * Submissions returns, and updateView then reloads both files and the controls. The
 * showSimilarities flag, fixed at construction, picks both the button set and the Submissions
 * method each command calls.
 */
package mivolix.gui;

import common.gui.ImageResolver;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rtextarea.RTextScrollPane;

import mivolix.evaluation.CodeFile;
import mivolix.evaluation.Submissions;

/**
 * CodePanel displays two panels with code, one containing a sample solution and the
 * other one a student solution. The RSyntaxTextArea is used for displaying java code:
 * it has highlighting capabilities. Underneath is a panel for information about the
 * currently displayed file. It contains also a mail area, where a mail to a student
 * can be created.
 */
public class CodePanel extends JPanel implements ActionListener{
	
	private RSyntaxTextArea studentCodeArea;
	private RSyntaxTextArea sampleCodeArea;
	private final Submissions submissions;
	private JLabel studentTitle;
	private JLabel sampleTitle;
	private JTextArea mailArea;
	private JCheckBox problem;
	private JCheckBox solved;
	private JCheckBox sendMail;
	/**
	 * The file being shown; the checkboxes and the mail listener write into it directly, so
	 * replacing it in actionPerformed switches what they edit.
	 */
	private CodeFile currentCodeFile;
	/**
	 * Fixed at construction; selects the navigation button set and the Submissions method each
	 * navigation command maps to.
	 */
	private final boolean showSimilarities;
	
	public CodePanel(Submissions submissions, boolean showSimilarities) throws IOException {
		this.submissions = submissions;
		this.showSimilarities = showSimilarities;
		this.currentCodeFile = submissions.getCurrentCodeFile();	
		setLayout(new BorderLayout());
		// The control panel reads currentCodeFile set above, and updateView runs last because it
		// uses fields that both builders assign.
		add(createCodePanelWithNavigation(), BorderLayout.CENTER);
		add(createControlPanelWithMailArea(), BorderLayout.SOUTH);
		updateView();
	}
	
	/**
	 * Creates the panel for control buttons and mail area.
	 * 
	 * @return The panel for control buttons and mail area
	 */
	private JPanel createControlPanelWithMailArea(){	
		JPanel wrap = new JPanel(new BorderLayout());
		JPanel controlPanelWithMailArea = new JPanel(new BorderLayout(5,5));
		// The checkboxes are created before the mail listener is registered, so
		// enableOrDisableControlPanelWithMailArea never finds them null.
		controlPanelWithMailArea.add(createControlPanel(),BorderLayout.WEST);
		
		mailArea = new JTextArea(currentCodeFile.mailContent);
		// Registered after the area is filled with its initial text, so that text fires no event;
		// every later insert or remove, including setText from updateView, stores the full text in
		// the current file and recomputes enablement.
		mailArea.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void insertUpdate(DocumentEvent e) {
				currentCodeFile.mailContent = mailArea.getText();
				enableOrDisableControlPanelWithMailArea();
			}
			@Override
			public void removeUpdate(DocumentEvent e) {
				currentCodeFile.mailContent = mailArea.getText();
				enableOrDisableControlPanelWithMailArea();
			}
			@Override
			public void changedUpdate(DocumentEvent e) {}
		});
		
		JScrollPane mailScrollPane = new JScrollPane(mailArea);
		mailScrollPane.setBorder(new EtchedBorder());
		controlPanelWithMailArea.add(mailScrollPane, BorderLayout.CENTER);

		wrap.add(controlPanelWithMailArea, BorderLayout.CENTER);
		// Empty panels on all four sides pad the controls and mail area.
		wrap.add(new JPanel(), BorderLayout.NORTH);
		wrap.add(new JPanel(), BorderLayout.SOUTH);
		wrap.add(new JPanel(), BorderLayout.WEST);
		wrap.add(new JPanel(), BorderLayout.EAST);
		return wrap;
	}
	
	/**
	 * Enable or disable the control panel and mail area.
	 */
	private void enableOrDisableControlPanelWithMailArea() {
		// Solved is usable only with problem checked and non-blank mailContent in the file (not
		// the area's text); sendMail only while solved is usable and unchecked; the mail area only
		// while solved is unchecked. Example: problem on, mail "x", solved off enables all three;
		// ticking solved disables sendMail and the mail area.
		if (problem.isSelected()) {
			solved.setEnabled(!currentCodeFile.mailContent.isBlank());
			sendMail.setEnabled(!solved.isSelected()&&solved.isEnabled());
			mailArea.setEnabled(!solved.isSelected());
		} else {
			solved.setEnabled(false);
			sendMail.setEnabled(false);
			mailArea.setEnabled(false);
		}
	}
	/**
	 * Creates the control panel with checkboxes
	 * 
	 * @return the control panel with checkboxes
	 */
	private JPanel createControlPanel() {
			
		// One row per checkbox; sendMail gets its initial state only from updateView. setSelected
		// fires no ActionEvent, so setting states here or in updateView never runs
		// actionPerformed.
		JPanel controlPanel = new JPanel(new GridLayout(3, 1));
		
		problem = new JCheckBox("Problem");
		problem.setActionCommand("problem");
		problem.addActionListener(this);
		problem.setSelected(currentCodeFile.problem);
		controlPanel.add(problem);
		
		solved = new JCheckBox("Erledigt");
		solved.setActionCommand("solved");
		solved.addActionListener(this);
		controlPanel.add(solved);
		solved.setSelected(currentCodeFile.solved);
		
		sendMail = new JCheckBox("Mail senden");
		sendMail.setActionCommand("sendMail");
		sendMail.addActionListener(this);
		controlPanel.add(sendMail);

		return controlPanel;
	}

	/**
	 * Creates the panel with code documents and navigation panel.
	 * 
	 * @return The panel with code documents and navigation panel.
	 */
	private JPanel createCodePanelWithNavigation() {
		JPanel wrap = new JPanel(new GridLayout(1,1));
		JPanel codePanelWithNavigation = new JPanel(new BorderLayout());
		
		JPanel leftRightGrid = new JPanel(new GridLayout(1,2));
		JPanel studentCodePanel = new JPanel(new BorderLayout());
		studentTitle = new JLabel("");

		studentCodeArea = new RSyntaxTextArea();
		// Both areas are read-only, Java-highlighted and foldable; student code fills the left
		// grid cell, sample code the right.
		studentCodeArea.setSyntaxEditingStyle(RSyntaxTextArea.SYNTAX_STYLE_JAVA);
		studentCodeArea.setCodeFoldingEnabled(true);
		studentCodeArea.setEditable(false);
		RTextScrollPane scrollPaneLeft = new RTextScrollPane(studentCodeArea);
		// Scrollbars are always shown, so the visible area does not resize with the file's length.
		scrollPaneLeft.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		scrollPaneLeft.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);

		studentCodePanel.add(studentTitle, BorderLayout.NORTH);
		studentCodePanel.add(scrollPaneLeft);
		
		leftRightGrid.add(studentCodePanel);
		
		JPanel sampleCodePanel = new JPanel(new BorderLayout());
		sampleTitle = new JLabel("");

		sampleCodeArea = new RSyntaxTextArea();
		sampleCodeArea.setSyntaxEditingStyle(RSyntaxTextArea.SYNTAX_STYLE_JAVA);
		sampleCodeArea.setCodeFoldingEnabled(true);
		sampleCodeArea.setEditable(false);
		RTextScrollPane scrollPaneRight = new RTextScrollPane(sampleCodeArea);
		scrollPaneRight.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		scrollPaneRight.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);

		sampleCodePanel.add(sampleTitle, BorderLayout.NORTH);
		sampleCodePanel.add(scrollPaneRight);
		
		leftRightGrid.add(sampleCodePanel);

		codePanelWithNavigation.add(leftRightGrid, BorderLayout.CENTER);	
		codePanelWithNavigation.add(createNavigationButtons(), BorderLayout.SOUTH);
		
		wrap.add(codePanelWithNavigation);
		return wrap;
	}
	
	/**
	 * Create the CodePanel navigation buttons. Two navigation modes are supported: 
	 * navigation through similarities, or navigation through persons, submissions and files.
	 * 
	 * @return The CodePanel navigation buttons.
	 */
	private JPanel createNavigationButtons() {
		JPanel  buttonPanel= new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 5));
		// Never added to the panel; it only supplies a default button height. Icons are square at
		// 30% of it, e.g. height 26 gives 7 pixels after truncation.
		JButton button = new JButton("TestMe");
		int imageHeight = (int) (button.getPreferredSize().height*0.3);

		if(showSimilarities) {
			// Each command string is also the icon name (command + ".png") and the key
			// actionPerformed dispatches on; in similarity mode left1 and left2 step similarity
			// entries and files, otherwise left1, left2 and left3 step file, submission and
			// person.
			buttonPanel.add(createNavigationButton("Problem", imageHeight, imageHeight, "problem_left", true));
			buttonPanel.add(createNavigationButton("Datei", imageHeight, imageHeight, "left2", true));
			buttonPanel.add(createNavigationButton("Letztes", imageHeight, imageHeight, "left1", true));
		} else {
			buttonPanel.add(createNavigationButton("Problem", imageHeight, imageHeight, "problem_left", true));
			buttonPanel.add(createNavigationButton("Person", imageHeight, imageHeight, "left3", true));
			buttonPanel.add(createNavigationButton("Abgabe", imageHeight, imageHeight, "left2", true));
			buttonPanel.add(createNavigationButton("Datei", imageHeight, imageHeight, "left1", true));
		}

		buttonPanel.add(new JLabel("   "));

		if(showSimilarities) {
			buttonPanel.add(createNavigationButton("Nächstes", imageHeight, imageHeight, "right1", false));
			buttonPanel.add(createNavigationButton("Datei", imageHeight, imageHeight, "right2", false));
			buttonPanel.add(createNavigationButton("Problem", imageHeight, imageHeight, "problem_right", false));
		} else {
			buttonPanel.add(createNavigationButton("Datei", imageHeight, imageHeight, "right1", false));
			buttonPanel.add(createNavigationButton("Abgabe", imageHeight, imageHeight, "right2", false));
			buttonPanel.add(createNavigationButton("Person", imageHeight, imageHeight, "right3", false));
			buttonPanel.add(createNavigationButton("Problem", imageHeight, imageHeight, "problem_right", false));
		}

		
		return buttonPanel;
	}
	
	/**
	 * Create a single navigation button.
	 * 
	 * @param name The name of the button.
	 * @param imageWidth The width of the image for the button.
	 * @param imageHeight The height of the image for the button.
	 * @param command The command which is associated with this button.
	 * @param iconLeft if true, the text is placed to the left of the icon, else to the right.
	 * @return The navigation button.
	 */
	private JButton createNavigationButton(final String name, final int imageWidth, final int imageHeight, String command, boolean iconLeft) {
		// iconLeft true puts the text left of the icon, false puts it right.
		final int alignment = iconLeft?SwingConstants.LEFT:SwingConstants.RIGHT;
		JButton button = new JButton(name, new ImageIcon(ImageResolver.getImageFromString(command+".png").
				getScaledInstance( imageWidth, imageHeight,  java.awt.Image.SCALE_DEFAULT ) ));
		Dimension dimension = button.getPreferredSize();
		// Shrinks the computed preferred size, e.g. 100 x 30 becomes 75 x 24, with the casts
		// truncating fractions.
		button.setPreferredSize(new Dimension((int)(dimension.width*0.75), (int) (dimension.height*0.8)));
		button.setMargin(new Insets( 1, 1, 1, 1));
		button.setHorizontalTextPosition(alignment);		
		button.setActionCommand(command);
		button.addActionListener(this);
		return button;
	}

	/**
	 * Update the documents and additional titles for the student and the sample.
	 */
	private void updateView() {
		String studentCode = null;
		// Shown when the file has no sample path; read errors surface as UncheckedIOException,
		// which lets actionPerformed call this method without declaring IOException.
		String sampleCode = "[Keine Musterlösung mit diesem Dateinamen vorhanden]";
		try {
			studentCode = Files.readString(currentCodeFile.studentFile);
			if(currentCodeFile.sampleFile != null) {
				sampleCode = Files.readString(currentCodeFile.sampleFile);
			}
		} catch (IOException e) {
			throw new UncheckedIOException("Code panel crashed. ", e);
		}
		studentCodeArea.setText(studentCode);
		// Caret at 0 scrolls each area back to the top after loading a new file.
		studentCodeArea.setCaretPosition(0);

		sampleCodeArea.setText(sampleCode);
		sampleCodeArea.setCaretPosition(0);
		
		// submissionIndex is zero-based, so index 0 shows as Abgabe 1.
		String studentText=" Abgabe "+(this.currentCodeFile.submissionIndex+1)+" - "+this.currentCodeFile.studentName;
		// -1 marks a file without a similarity score; otherwise the fraction is shown as a rounded
		// percent, single digits padded with a space: 0.057 gives " 6 %", 0.42 gives "42 %".
		if (this.currentCodeFile.similarity != -1) {
			final long roundedSimilarity = Math.round(this.currentCodeFile.similarity * 100);
			final String formattedSimilarity = (roundedSimilarity<=9?" "+roundedSimilarity:roundedSimilarity)+" %";
			studentTitle.setText(studentText + " (" + formattedSimilarity + "): " + this.currentCodeFile.studentFile.getFileName());
		} else {
			studentTitle.setText(studentText + ": " + this.currentCodeFile.studentFile.getFileName());
		}
		// The sample title uses the student's file name, not the sample path.
		sampleTitle.setText(" Abgabe "+(this.currentCodeFile.submissionIndex+1)+" - Musterlösung: "+this.currentCodeFile.studentFile.getFileName());
		
		problem.setSelected(this.currentCodeFile.problem);
		solved.setSelected(this.currentCodeFile.solved);
		sendMail.setSelected(this.currentCodeFile.sendMail);
		// Enablement follows the checkbox states just set, also when the mail text stays the same.
		enableOrDisableControlPanelWithMailArea();
		// setText fires document events, so the listener rewrites mailContent and reruns the
		// enablement check.
		this.mailArea.setText(currentCodeFile.mailContent);
		// The hint text also passes through the listener into mailContent, which is why
		// mailContent is reset to empty right after; only the area shows the hint.
		if (!mailArea.isEnabled() && mailArea.getText().isBlank()) {
			mailArea.setText("Bitte Checkbox \"Problem\" auswählen.");
			currentCodeFile.mailContent="";
		}
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// Checkbox clicks copy all three states into the current file without navigating;
		// updateView below then re-renders the same file, rereading both files from disk.
		if(e.getActionCommand().equals("problem") || e.getActionCommand().equals("solved") || e.getActionCommand().equals("sendMail") ) {
			currentCodeFile.problem = problem.isSelected();
			currentCodeFile.solved = solved.isSelected();
			currentCodeFile.sendMail = sendMail.isSelected();
		} else {
			// Checked against the area text before leaving, so a file whose area text is blank
			// loses its problem flag.
			if(this.mailArea.getText().isBlank()) {
				currentCodeFile.problem=false;
			}
			
			if(e.getActionCommand().equals("left1")) {
				if(showSimilarities) {
					this.currentCodeFile = this.submissions.previousSimilarity();			
				} else {
					this.currentCodeFile = this.submissions.previousFile();			
				}
			} else 	if(e.getActionCommand().equals("right1")) {
				if(showSimilarities) {
					this.currentCodeFile = this.submissions.nextSimilarity();			
				} else {
					this.currentCodeFile = this.submissions.nextFile();			
				}
			} else 	if(e.getActionCommand().equals("left2")) {
				if(showSimilarities) {
					this.currentCodeFile = this.submissions.previousSimilarityFile();
				} else {
					this.currentCodeFile = this.submissions.previousSubmission();			
				}
			} else if(e.getActionCommand().equals("right2")) {
				if(showSimilarities) {
					this.currentCodeFile = this.submissions.nextSimilarityFile();
				} else {
					this.currentCodeFile = this.submissions.nextSubmission();			
				}
			}	else if(e.getActionCommand().equals("left3") ) {
				// left3 and right3 are ignored in similarity mode; any unmatched command keeps the
				// current file.
				if (!showSimilarities) {
					this.currentCodeFile = this.submissions.previousPerson();
				}

			} else if(e.getActionCommand().equals("right3") ) {
				if (!showSimilarities) {
					this.currentCodeFile = this.submissions.nextPerson();
				}

			} else 	if(e.getActionCommand().equals("problem_left")) {
				if(showSimilarities) {
					this.currentCodeFile = this.submissions.previousUnsolvedProblemInSimilarities();
				} else {
					this.currentCodeFile = this.submissions.previousUnsolvedProblem();
				}
			} else 	if(e.getActionCommand().equals("problem_right")) {
				if(showSimilarities) {
					this.currentCodeFile = this.submissions.nextUnsolvedProblemInSimilarities();
				} else {
					this.currentCodeFile = this.submissions.nextUnsolvedProblem();
				}
			} 
		}
		// Runs for every command, so each click reloads the files and resyncs the controls with
		// currentCodeFile.
		updateView();		
	}
}
