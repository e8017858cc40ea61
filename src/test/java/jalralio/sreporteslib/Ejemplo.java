/*
 * Opens a small window with one button per IReporte action over three in-memory sales rows.
 * ventas.jrxml is compiled once, and a new Reporte is built each time an action asks for one.
 */
package jalralio.sreporteslib;

import java.awt.FlowLayout;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

/**
 * Ejemplo: un reporte de ventas sobre unas filas y un boton por cada accion de IReporte.
 */
public class Ejemplo {
	/**
	 * Unlike ActionListener, this lets an action throw checked exceptions, which boton then shows
	 * in an error dialog.
	 */
	interface Accion {
		void ejecutar(JFrame frame) throws Exception;
	}

	public static void main(String[] args) throws Exception {
		ByteArrayOutputStream jasper = new ByteArrayOutputStream();
		JasperCompileManager.compileReportToStream(Ejemplo.class.getResourceAsStream("/ventas.jrxml"), jasper);
		List<Map<String, Object>> filas = new ArrayList<>();
		String[] nombres = { "Ana", "Luis", "Peña" };
		for (int i = 0; i < nombres.length; i++) {
			Map<String, Object> fila = new HashMap<>();
			fila.put("nombre", nombres[i]);
			// Gives 1250.5, 2501 and 3751.5, all exact in binary, so the double constructor adds
			// no stray digits.
			fila.put("monto", new BigDecimal(1250.5 * (i + 1)));
			filas.add(fila);
		}
		// Each call wraps the compiled bytes in a new stream and the rows in a new data source,
		// since a stream is used up once it is read and a data source once it is iterated.
		FIReporte rep = () -> new Reporte(new ByteArrayInputStream(jasper.toByteArray()), new HashMap<>(),
				new JRBeanCollectionDataSource(filas));

		// The Swing components are built on the event thread.
		SwingUtilities.invokeLater(() -> {
			JFrame frame = new JFrame("Ejemplo sreporteslib");
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.setLayout(new FlowLayout());
			boton(frame, "Pantalla", rep::mostrarEnFrame);
			boton(frame, "Di\u00e1logo", rep::mostrarEnDialog);
			boton(frame, "Excel", rep::generarExcel);
			boton(frame, "PDF", rep::generarPdf);
			boton(frame, "HTML", rep::generarHtml);
			boton(frame, "Imprimir", rep::imprimir);
			frame.pack();
			frame.setLocationRelativeTo(null);
			frame.setVisible(true);
		});
	}

	private static void boton(JFrame frame, String texto, Accion accion) {
		JButton boton = new JButton(texto);
		boton.addActionListener(e -> {
			try {
				accion.ejecutar(frame);
			} catch (Exception ex) {
				JOptionPane.showMessageDialog(frame, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
			}
		});
		frame.add(boton);
	}
}
