/*
 * Builds the privaRen main window on top of MainWindow by supplying its menu items and toolbar
 * buttons through three overridden hooks, and sets the title. Each control carries an action
 * command string that WichtelWindowController.actionPerformed switches on, so the strings here and
 * there must match.
 */
package privaren.gui;

import common.gui.MainWindow;
import common.gui.MainWindowController;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;

/**
 * WichtelWindow represents the main window of the privaRen.
 * Additional buttons and menu items concern the functionality of the Wichtel.
 */
@SuppressWarnings({"FieldCanBeLocal", "UnusedDeclaration"})
public class WichtelWindow extends MainWindow {

    // The two check controls and their menu twins are kept in package-visible fields so that
    // WichtelWindowController.enableElements can switch all four on or off depending on whether
    // the src directory is valid; the other controls are not stored and are not toggled.
    JButton checkSubmissionButton;
    JButton checkSubmissionAndSaveButton;
    JMenuItem checkSubmissionItem;
    JMenuItem checkSubmissionAndSaveItem;

    /**
     * Creates the GUI.
     */
    public WichtelWindow(MainWindowController mainWindowController) {
        super(mainWindowController);
        setTitle("PrivaRen");
    }

    @Override
    protected void addFileItems(JMenu file) {
        addItem("src-Ordner wählen", "findSrcDirectory", file);
        addItem("Bugreport erstellen", "bugreport", file);
    }

    @Override
    protected void addEditItems(JMenu edit) {
        checkSubmissionItem = addItem("Abgabe prüfen", "checkSubmission", edit);
        checkSubmissionAndSaveItem = addItem("Abgabe prüfen und speichern", "checkAndSaveSubmission", edit);
    }

    @Override
    protected void addButtons(JToolBar jToolBarForTextPanel) {
        addButtonToComponent("src-Ordner wählen", "findSrcDirectory", "explorer.png",
                jToolBarForTextPanel);

        checkSubmissionButton = addButtonToComponent("Abgabe prüfen", "checkSubmission", "analyze.png",
                jToolBarForTextPanel);
        checkSubmissionAndSaveButton = addButtonToComponent("Abgabe prüfen und speichern", "checkAndSaveSubmission", "save.png",
                jToolBarForTextPanel);
        addButtonToComponent("Bugreport erstellen", "bugreport", "suspicious.png",
                jToolBarForTextPanel);
    }
}
