/*
 * Runs a subclass's doInBackground behind a panel that covers the frame and offers a cancel
 * button. execute(Color, ...) saves the frame's glass pane, installs the panel and starts the
 * worker; done then runs on the event thread, restores the saved pane and shows any failure. done
 * reads the fields set there, so start the worker only through that method.
 */
package jalralio.sutil.com;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.GridBagLayout;
import java.awt.event.MouseAdapter;
import java.util.concurrent.ExecutionException;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingWorker;

/**
 * SwingWorker que cubre el frame con un panel de espera, con un mensaje y un boton para cancelar, mientras
 * corre doInBackground.
 */
public abstract class GlassPaneWorkerCancel extends SwingWorker<Object, Object> {
	private JFrame frame;
	private JPanel glassPane;
	private Component glassPaneAnterior;

	/**
	 * Cubre el frame y arranca el worker.
	 * @param color Color del panel que cubre el frame
	 * @param frame JFrame
	 * @param mensaje String
	 * @param icono Icon, puede ser null
	 */
	public void execute(Color color, JFrame frame, String mensaje, Icon icono) {
		this.frame = frame;
		glassPaneAnterior = frame.getGlassPane();
		// The panel is not opaque but fills itself with its background color, so a color with
		// alpha below 255 lets the frame show through.
		glassPane = new JPanel(new GridBagLayout()) {
			@Override
			protected void paintComponent(Graphics g) {
				g.setColor(getBackground());
				g.fillRect(0, 0, getWidth(), getHeight());
			}
		};
		glassPane.setOpaque(false);
		glassPane.setBackground(color);
		// Toma el mouse para que no se pueda usar el frame de abajo.
		glassPane.addMouseListener(new MouseAdapter() {});
		glassPane.add(new JLabel(mensaje, icono, JLabel.CENTER));
		JButton cancelar = new JButton("Cancelar");
		// cancel(true) may interrupt the background thread; done still runs and gives the frame
		// back its glass pane.
		cancelar.addActionListener(e -> cancel(true));
		glassPane.add(cancelar);
		frame.setGlassPane(glassPane);
		glassPane.setVisible(true);
		execute();
	}

	/**
	 * Quita el panel y muestra el error si doInBackground fallo.
	 */
	@Override
	protected void done() {
		glassPane.setVisible(false);
		frame.setGlassPane(glassPaneAnterior);
		// get rethrows whatever doInBackground threw, wrapped in ExecutionException; a cancelled
		// worker shows no message.
		if (!isCancelled()) {
			try {
				get();
			} catch (InterruptedException ex) {
				Thread.currentThread().interrupt();
			} catch (ExecutionException ex) {
				JOptionPane.showMessageDialog(frame, ex.getCause().getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
			}
		}
	}
}
