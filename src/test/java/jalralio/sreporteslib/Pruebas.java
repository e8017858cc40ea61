/*
 * Support code that loads ventas.jrxml, builds reports over map rows and answers every window the
 * code under test opens. An AWT listener sees each window open, and responder then answers it on
 * the event thread from the shared archivo and respuesta fields and records it in abiertas. Tests
 * read that list through mensajes and poll it with esperar. frame() resets this state, so each
 * test calls it before running an action.
 */
package jalralio.sreporteslib;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.swing.JRViewer;
import net.sf.jasperreports.swing.JRViewerController;

/**
 * Apoyo de las pruebas: el diseño ventas.jrxml, reportes sobre filas y quien responde las ventanas que se abren.
 */
class Pruebas {
	private static byte[] jasper;

	/** Lo que se abrio: el JOptionPane, el JFileChooser, el boton "Print" del dialogo de impresion o la ventana. */
	static final List<Object> abiertas = new CopyOnWriteArrayList<>();
	/** Archivo que se elige en el selector. */
	static volatile File archivo;
	/** Respuesta a las preguntas de si o no. */
	static volatile int respuesta = JOptionPane.YES_OPTION;

	static {
		// The listener writes on the event thread while the test thread reads, so abiertas is
		// copy-on-write and archivo and respuesta are volatile. The answer is posted with
		// invokeLater, so it runs after the open event has been handled.
		Toolkit.getDefaultToolkit().addAWTEventListener(e -> {
			if (e.getID() == WindowEvent.WINDOW_OPENED) {
				Window w = ((WindowEvent) e).getWindow();
				SwingUtilities.invokeLater(() -> responder(w));
				if (w instanceof Dialog && !(w instanceof DReporte)) {
					// Un dialogo modal abierto fuera del EDT y cerrado muy pronto puede dejar esperando a quien
					// lo abrio: se cierra otra vez mas tarde. DReporte solo se cierra con Escape.
					Timer otraVez = new Timer(1000, a -> w.dispose());
					// One-shot: the timer disposes the dialog once, a second after it opened.
					otraVez.setRepeats(false);
					otraVez.start();
				}
			}
		}, AWTEvent.WINDOW_EVENT_MASK);
	}

	private static void responder(Window w) {
		// All three searches run, but the first kind found wins, in this order: option pane, file
		// chooser, Print button, and otherwise the window itself.
		JOptionPane op = buscar(w, JOptionPane.class, null);
		JFileChooser selector = buscar(w, JFileChooser.class, null);
		AbstractButton imprimir = buscar(w, AbstractButton.class, "Print");
		if (op != null) {
			abiertas.add(op);
			// Yes/no questions get respuesta; any other option pane is answered with OK.
			op.setValue(op.getOptionType() == JOptionPane.YES_NO_OPTION ? respuesta : JOptionPane.OK_OPTION);
		} else if (selector != null) {
			abiertas.add(selector);
			selector.setSelectedFile(archivo);
			selector.approveSelection();
		} else if (imprimir != null) {
			abiertas.add(imprimir);
			imprimir.doClick();
		} else {
			abiertas.add(w);
			if (w instanceof DReporte) {
				JRootPane rp = ((DReporte) w).getRootPane();
				// Escape is sent as a key press to the root pane, where a key binding registered
				// there, such as the one Dialogo.addEscapeListener adds, can act on it.
				rp.dispatchEvent(new KeyEvent(rp, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED));
			}
		}
	}

	private static <T> T buscar(Container c, Class<T> tipo, String texto) {
		for (Component h : c.getComponents()) {
			// Depth-first, and the first match wins. A non-null texto casts the component to
			// AbstractButton, so pass texto only when searching for buttons.
			if (tipo.isInstance(h) && (texto == null || texto.equals(((AbstractButton) h).getText()))) {
				return tipo.cast(h);
			}
			T t = h instanceof Container ? buscar((Container) h, tipo, texto) : null;
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	/** Un frame nuevo para la prueba; olvida lo que se abrio antes. */
	static JFrame frame() {
		// Clearing first keeps the messages of an earlier test out of this one.
		abiertas.clear();
		respuesta = JOptionPane.YES_OPTION;
		return new JFrame();
	}

	/** Los mensajes de los JOptionPane que se abrieron. */
	static List<Object> mensajes() {
		return abiertas.stream().filter(a -> a instanceof JOptionPane).map(a -> ((JOptionPane) a).getMessage())
				.collect(Collectors.toList());
	}

	static void esperar(BooleanSupplier condicion) throws InterruptedException {
		// At most 600 tries 100 ms apart, about one minute; the final check fails and lists
		// everything opened so far.
		for (int i = 0; i < 600 && !condicion.getAsBoolean(); i++) {
			Thread.sleep(100);
		}
		assertTrue(condicion.getAsBoolean(), "No ocurrio a tiempo; se abrio: " + abiertas);
	}

	/** El diseño compilado, como lo lee Reporte. */
	static synchronized InputStream jasper() {
		// The compiled bytes are cached, but each call gets its own stream because reading
		// consumes it; synchronized keeps two threads from compiling at the same time.
		try {
			if (jasper == null) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				JasperCompileManager.compileReportToStream(Pruebas.class.getResourceAsStream("/ventas.jrxml"), out);
				jasper = out.toByteArray();
			}
			return new ByteArrayInputStream(jasper);
		} catch (Exception ex) {
			throw new IllegalStateException(ex);
		}
	}

	static Map<String, Object> fila(String nombre, String monto) {
		Map<String, Object> fila = new HashMap<>();
		fila.put("nombre", nombre);
		fila.put("monto", new BigDecimal(monto));
		return fila;
	}

	/** Un reporte sobre las filas, como lo escribe un llamador. */
	static FIReporte reporte(List<?> filas) {
		return () -> new Reporte(jasper(), new HashMap<>(), new JRBeanCollectionDataSource(filas));
	}

	/** El texto de todas las paginas. */
	static String texto(JasperPrint print) {
		StringBuilder sb = new StringBuilder();
		for (JRPrintPage pagina : print.getPages()) {
			for (JRPrintElement e : pagina.getElements()) {
				// Every text element is followed by a newline, so fields printed one after another
				// read as name, newline, amount.
				sb.append(e instanceof JRPrintText ? ((JRPrintText) e).getFullText() + "\n" : "");
			}
		}
		return sb.toString();
	}

	/** El print que muestra el visor. */
	static JasperPrint print(Component visor) throws Exception {
		// Reads the viewer's private viewerContext field by reflection, so this depends on
		// JRViewer keeping that field.
		Field campo = JRViewer.class.getDeclaredField("viewerContext");
		campo.setAccessible(true);
		return ((JRViewerController) campo.get(visor)).getJasperPrint();
	}
}
