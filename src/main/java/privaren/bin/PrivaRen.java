package privaren.bin;

import common.bin.JCommonWichtel;
import common.gui.MainWindowController;
import common.main.ExitAndFailureManager;

import privaren.gui.WichtelWindow;
import privaren.gui.WichtelWindowController;
import privaren.main.Wichtel;

/**
 * In der Klasse PrivaRen wird der Wichtel über main() gestartet.
 * Erbt von JCommonWichtel, da von JCommonWichtel viele Methoden benötigt werden
 */
public class PrivaRen extends JCommonWichtel {

	/**Fenster für den Wichtel*/
	WichtelWindow view;

	/**
	 * Builds the instance and hands control to initializeWichtel, which handles every failure
	 * itself.
	 */
	public static void main(String[] args) {
		PrivaRen wichtel = new PrivaRen();
		wichtel.initializeWichtel();
	}

	/**
	 * Diese Methode initialisiert den Wichtel.
	 * Bei einem Fehler wird das Programm mit einem kritischen Fehler beendet.
	 */
	@Override
	protected void initializeWichtel() {
		try {
			// Runs the shared base initialization before config is read below.
			super.initializeWichtel();

			// Initialize
			Wichtel wichtel = new Wichtel(config);
			MainWindowController wichtelWindowController = new WichtelWindowController(wichtel, config);
			view = new WichtelWindow(wichtelWindowController);

			// Starten
			startUp(wichtelWindowController, view);
		} catch (Exception e) {
			e.printStackTrace();
			// view is still null when the failure happens before the window is built. The stack
			// trace is printed first so it stays visible even though this call ends the program.
			ExitAndFailureManager.exitWithCriticalFailure(view, config, null, e.getMessage(), true);
		}
	}
}
