/*
 * Checks how IReporte fills, shows, exports and hands on a report, using the ventas.jrxml helpers
 * in Pruebas. Filling is tested from bean rows and from an EntityManager, and showing is tested in
 * a frame and in a modal dialog. A report with no pages and a FIReporte that returns no Reporte
 * each run every action at once.
 */
package jalralio.sreporteslib;

import static jalralio.sreporteslib.Pruebas.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Toolkit;
import java.io.ByteArrayInputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

class IReporteTest {
	private final List<?> filas = Arrays.asList(fila("Ana", "1234.5"), fila("Luis", "10"));

	@Test
	void llenaDesdeBeans() throws Exception {
		String texto = texto(reporte(filas).generarJasperPrint());
		// texto puts each text element on its own line, so a name followed directly by its
		// formatted amount shows the two share a row. Without a DF parameter, amounts come out in
		// the #,##0.00 form; a DF of 0.0 gives 1234.5.
		assertTrue(texto.contains("Ana\n1,234.50") && texto.contains("Luis\n10.00"), texto);

		HashMap<String, Object> params = new HashMap<>();
		params.put("DF", new DecimalFormat("0.0"));
		FIReporte propio = () -> new Reporte(jasper(), params, new JRBeanCollectionDataSource(filas));
		assertTrue(texto(propio.generarJasperPrint()).contains("Ana\n1234.5"));
	}

	@Test
	void llenaDesdeEntityManager() throws Exception {
		EntityManagerFactory emf = Persistence.createEntityManagerFactory("prueba");
		EntityManager em = emf.createEntityManager();
		em.getTransaction().begin();
		em.createNativeQuery("CREATE TABLE ventas (nombre VARCHAR(40), monto DECIMAL(12, 2))").executeUpdate();
		em.createNativeQuery("INSERT INTO ventas VALUES ('Luis', 10), ('Ana', 1234.5)").executeUpdate();
		em.getTransaction().commit();

		String texto = texto(((FIReporte) () -> new Reporte(jasper(), new HashMap<>(), em)).generarJasperPrint());
		// The row inserted second is expected first, so the order does not follow insertion. The
		// EntityManager is expected to be closed once the report has been generated.
		assertTrue(texto.contains("Ana\n1,234.50\nLuis\n10.00"), texto);
		assertFalse(em.isOpen());

		// Si el reporte no carga, la transaccion se deshace antes de cerrar em.
		EntityManager otro = emf.createEntityManager();
		FIReporte roto = () -> new Reporte(new ByteArrayInputStream(new byte[0]), new HashMap<>(), otro);
		assertThrows(JRException.class, roto::generarJasperPrint);
		assertFalse(otro.getTransaction().isActive());
		assertFalse(otro.isOpen());
	}

	@Test
	void generaHtmlComoTexto() throws Exception {
		assertTrue(reporte(Arrays.asList(fila("Peña", "1"))).generarHtml().contains("Peña"));
		// A report with no pages is expected to give the text <ERROR>, and a FIReporte returning
		// null an empty string.
		assertEquals("<ERROR>", reporte(Collections.emptyList()).generarHtml());
		assertEquals("", ((FIReporte) () -> null).generarHtml());
	}

	@Test
	void muestraEnFrame() throws Exception {
		reporte(filas).mostrarEnFrame(frame());
		esperar(() -> abiertas.size() == 1);
		FReporte f = (FReporte) abiertas.get(0);
		assertTrue(f.isVisible());
		// The frame is expected to fill the screen.
		assertEquals(Toolkit.getDefaultToolkit().getScreenSize(), f.getSize());
		assertTrue(texto(print(f.getContentPane().getComponent(0))).contains("Luis"));
		f.dispose();
	}

	@Test
	void muestraEnDialogoYEscapeLoCierra() throws Exception {
		JFrame frame = frame();
		AtomicBoolean volvio = new AtomicBoolean();
		// Como lo llama una aplicacion Swing: desde el EDT.
		SwingUtilities.invokeLater(() -> {
			try {
				reporte(filas).mostrarEnDialog(frame);
				volvio.set(true);
			} catch (Exception ex) {
				throw new IllegalStateException(ex);
			}
		});
		// volvio turns true only after mostrarEnDialog returns, which for a modal dialog means
		// after Pruebas has closed it with Escape; not being displayable then shows it was
		// disposed.
		esperar(volvio::get);
		DReporte d = (DReporte) abiertas.get(0);
		assertTrue(d.isModal() && d.getOwner() == frame && !d.isDisplayable());
		assertTrue(texto(print(d.getContentPane().getComponent(0))).contains("Ana"));
	}

	@Test
	void entregaParaMail() throws Exception {
		List<Object> recibido = new ArrayList<>();
		IReporteMail mail = (rep, nombre, asunto) -> recibido.addAll(Arrays.asList(rep, nombre, asunto));
		reporte(filas).enviarPorMail(frame(), mail, "ventas.pdf", "Ventas");
		assertTrue(recibido.get(0) instanceof Reporte);
		assertEquals(Arrays.asList("ventas.pdf", "Ventas"), recibido.subList(1, 3));
	}

	/** Llama cada accion de IReporte con un frame nuevo; el IReporteMail guarda lo que recibe. */
	private static void todasLasAcciones(FIReporte rep, List<Object> recibido) throws Exception {
		JFrame frame = frame();
		rep.generarExcel(frame);
		rep.generarPdf(frame);
		rep.generarHtml(frame);
		rep.mostrarEnFrame(frame);
		rep.mostrarEnDialog(frame);
		rep.imprimir(frame);
		rep.enviarPorMail(frame, (r, nombre, asunto) -> recibido.add(r), "ventas.pdf", "Ventas");
		// Two passes over the event queue: the first runs the pending work, and the second runs
		// what that work queued, such as the answers Pruebas posts when a window opens.
		SwingUtilities.invokeAndWait(() -> { });
		SwingUtilities.invokeAndWait(() -> { });
	}

	@Test
	void sinPaginasSoloAvisa() throws Exception {
		List<Object> recibido = new ArrayList<>();
		todasLasAcciones(reporte(Collections.emptyList()), recibido);
		// All seven actions, the HTML one included, only show the no-pages notice, and nothing
		// reaches the mail callback.
		assertEquals(Collections.nCopies(7, "El documento no tiene p\u00e1ginas"), mensajes());
		assertEquals(7, abiertas.size());
		assertTrue(recibido.isEmpty());
	}

	@Test
	void sinReporteNoHaceNada() throws Exception {
		List<Object> recibido = new ArrayList<>();
		todasLasAcciones(() -> null, recibido);
		// A null Reporte opens no window or dialog at all.
		assertTrue(abiertas.isEmpty() && recibido.isEmpty());
	}
}
