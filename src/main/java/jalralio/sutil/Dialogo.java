/*
 * Lets Escape close a dialog the same way its close button does.
 */
package jalralio.sutil;

import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

/**
 * Utilerias para dialogos.
 */
public class Dialogo {
	/**
	 * Cierra el dialogo al presionar Escape, como lo haria su boton de cerrar.
	 * @param dialog JDialog
	 */
	public static void addEscapeListener(final JDialog dialog) {
		// WINDOW_CLOSING goes through the dialog's default close operation and its window
		// listeners, and WHEN_IN_FOCUSED_WINDOW fires whichever child has the focus.
		dialog.getRootPane().registerKeyboardAction(
				e -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)),
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
	}
}
