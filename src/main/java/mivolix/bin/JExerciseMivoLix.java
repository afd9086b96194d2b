package mivolix.bin;

import common.bin.JCommonWichtel;
import common.gui.MainWindowController;
import common.main.ExitAndFailureManager;

import mivolix.gui.TeacherWindow;
import mivolix.gui.TeacherWindowController;
import mivolix.main.MivoLix;

/**
 * Startpunkt für den {@link MivoLix}.
 */
public class JExerciseMivoLix extends JCommonWichtel {

    /**
     * Referenz für das Exit im Exception-Fall.
     */
    TeacherWindow view;

    /**
     * Startet das komplette PrivaRen-Programm.
     *
     * @param args Nicht beachtet.
     */
    public static void main(String[] args) {
        new JExerciseMivoLix().initializeWichtel();
    }

    /**
     * Funktion zum Starten des {@link MivoLix} nach dem Einlesen und Festlegen der Konfiguration.
     */
    @Override
    protected void initializeWichtel() {
        try {
            // The base class sets up config here, and the constructors below take it, so this call
            // has to come first.
            super.initializeWichtel();
            MivoLix mivoLix = new MivoLix(config);
            MainWindowController controller = new TeacherWindowController(mivoLix, config);
            view = new TeacherWindow(controller);
            startUp(controller, view);
        } catch (Exception e) {
            e.printStackTrace();
            // If the failure happens before the window is built, view is still null when it is
            // passed on here.
            ExitAndFailureManager.exitWithCriticalFailure(view, config, null, e.getMessage(), false);
        }
    }
}
