/*
 * Extends the shared main window with MivoLix menu items and toolbar buttons, each pairing a
 * German label with a command string and, for buttons, an icon file name. Where a command has both
 * a menu item and a button, both use the same string. The menu and button hooks override
 * MainWindow methods, while the constructor sets the title and then builds a separate code-viewer
 * toolbar. Returned items and buttons are kept in package-private fields.
 */
package mivolix.gui;

import common.gui.MainWindow;
import common.gui.MainWindowController;

import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;

/**
 * Window for the MivoLix GUI with its menu items and toolbars.
 */
public class TeacherWindow extends MainWindow {
	CodePanel codePanel;
	/**
	 * Non-floating, left-aligned toolbar holding the send-all-mails and close commands for the
	 * code view.
	 */
	JToolBar jToolBarForCodeViewer;
	JButton evaluateSubmissionsButton;
	JMenuItem evaluateSubmissionsItem;
	JButton suspiciousSubmissionsButton;
	JMenuItem suspiciousSubmissionsItem;
	JButton showStatisticsButton;
	JMenuItem showStatisticsItem;
	JButton createExcelButton;
	JMenuItem createExcelItem;
	JButton mailButton;
	JMenuItem mailItem;
	
	/**
	 * Runs after super(controller) returns, so the code-viewer toolbar is created after whatever
	 * the superclass constructor builds.
	 */
	public TeacherWindow(MainWindowController controller) {
		super(controller);
		this.setTitle("PrivaRen");
		createToolbarForCodeViewer();
	}

	@Override
	protected void addFileItems(JMenu file) {
		addItem("Projekt-Order für Musterlösung wählen", "findSampleSolutionDirectory", file);
		addItem("Abgabe-Zip-File wählen", "findSubmissionZipFile", file);
		// Shares the excel command with createExcelButton.
		createExcelItem = addItem("Excel-Sheet", "excel", file);
	}
		
	void createToolbarForCodeViewer() {
		jToolBarForCodeViewer = new JToolBar();
		jToolBarForCodeViewer.setFloatable(false);
		jToolBarForCodeViewer.setLayout(new FlowLayout(FlowLayout.LEFT));
		addButtonToComponent("Alle Mails senden und schließen", "sendAllMailsFromCodeViewer", "mail.png", jToolBarForCodeViewer);
		addButtonToComponent("Ansicht schließen", "closeCodeViewer", "close.png", jToolBarForCodeViewer);
	}

	
	@Override
	protected void addEditItems(JMenu edit) {
		// These command strings match the toolbar buttons built in addButtons.
		evaluateSubmissionsItem = addItem("Alle Abgaben prüfen", "checkAllSubmissions", edit);
		showStatisticsItem = addItem("Statistik", "statistics", edit);
		suspiciousSubmissionsItem = addItem("Ähnlichkeit prüfen", "findSuspicious", edit);
		mailItem = addItem("Mails senden", "sendMails", edit);
	}
	
	
	@Override
	protected void addButtons(JToolBar jToolBarForTextPanel) {
		addButtonToComponent("Projekt-Order für Musterlösung wählen", "findSampleSolutionDirectory", "explorer.png", jToolBarForTextPanel);
		addButtonToComponent("Abgabe-Zip-File wählen", "findSubmissionZipFile", "explorer.png", jToolBarForTextPanel);
		evaluateSubmissionsButton = addButtonToComponent("Alle Abgaben prüfen", "checkAllSubmissions", "snapshot.png", jToolBarForTextPanel);
		showStatisticsButton = addButtonToComponent("Statistik", "statistics", "statistics.png", jToolBarForTextPanel);
		suspiciousSubmissionsButton = addButtonToComponent("Ähnlichkeit prüfen", "findSuspicious", "suspicious.png", jToolBarForTextPanel);
		mailButton = addButtonToComponent("Mails senden", "sendMails", "mail.png", jToolBarForTextPanel);
		createExcelButton = addButtonToComponent("Excel-Sheet", "excel", "statistics.png", jToolBarForTextPanel);
	}
}
