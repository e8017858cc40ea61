package jalralio.sreporteslib;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;

import javax.swing.JDialog;
import javax.swing.WindowConstants;

import net.sf.jasperreports.swing.JRViewer;

import jalralio.sutil.Dialogo;

/**
 * Contenedor universal de distintos tipos de reportes. Regularmente utilizado para mostrar un DReporte el cual se tiene el
 * control de este.
 */
public class DReporte extends JDialog {
	/**
	 * Constructor por defecto donde solo se le indica el Frame padre.
	 * @param parent Frame
	 * @param modal boolean
	 */
	public DReporte(Frame parent, boolean modal) {
		super(parent, modal);
		// The size is set after initComponents has called pack(), so the dialog always opens
		// covering the whole screen.
		Dialogo.addEscapeListener(this);
		initComponents();
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		Dimension screenSize = toolkit.getScreenSize();
		setSize(screenSize);
	}
	
	/**
	 * Asigna el visor del reporte
	 * @param visor JRViewer
	 */
	public void setVisor(JRViewer visor) {
		getContentPane().removeAll();
		getContentPane().add(visor);

		// The content pane uses GridLayout(1, 1), so the single viewer added here fills the whole
		// dialog.
		getContentPane().validate();
	}

	/**
	 * Abre DReporte
	 */
	public void abrir() {
		// When the dialog is modal, setVisible blocks until it is closed.
		setLocationRelativeTo(getParent());
		setVisible(true);
	}
	
	private void initComponents() {
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("JALRALIO");
		getContentPane().setLayout(new java.awt.GridLayout(1, 1));
		pack();
	}
}
