package jalralio.sreporteslib;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

import net.sf.jasperreports.swing.JRViewer;

/**
 * Contenedor universal de distintos tipos de reportes. Regularmente utilizado para mostrar un FReporte el cual se tiene el
 * control de este.
 */
public class FReporte extends JFrame {
	public FReporte() {
		initComponents();
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		Dimension screenSize = toolkit.getScreenSize();
		// This runs after pack(), so the frame always takes the full screen size.
		this.setSize(screenSize);
	}

	private void setVisor(JRViewer visor) {
		// Any earlier viewer is removed, so the pane only ever holds one component.
		getContentPane().removeAll();
		getContentPane().add(visor);
		getContentPane().validate();
	}

	public void abrir(JRViewer visor) {
		setVisor(visor);
		// A JFrame has no parent, so this centers the frame on the screen.
		setLocationRelativeTo(getParent());
		setVisible(true);
	}
	
	private void initComponents() {
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("JALRALIO Reporte");
		getContentPane().setLayout(new java.awt.GridLayout(1, 1));
		pack();
	}
}
