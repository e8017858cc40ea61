/*
 * Checks that the IReporte export and print actions write real files through the dialogs that
 * Pruebas answers. The file chooser returns dir/ventas, the action adds the extension, and each
 * test waits for the confirmation message before it reads the file. The tests also cover refusing
 * an overwrite, a path that cannot be written and printing page by page.
 */
package jalralio.sreporteslib;

import static jalralio.sreporteslib.Pruebas.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.zip.ZipFile;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.sf.jasperreports.engine.JRException;

class ExportarTest {
	private final FIReporte rep = reporte(Arrays.asList(fila("Ana", "1234.5"), fila("Luis", "10")));
	@TempDir
	File dir;

	/**
	 * Runs before each test because archivo is a shared static and the temporary folder changes
	 * from test to test.
	 */
	@BeforeEach
	void elegirArchivo() {
		archivo = new File(dir, "ventas");
	}

	private File generado(String extension) throws InterruptedException {
		esperar(() -> mensajes().contains("El reporte ha sido generado"));
		return new File(dir, "ventas" + extension);
	}

	private static String leer(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	void exportaExcel() throws Exception {
		rep.generarExcel(frame());
		try (ZipFile zip = new ZipFile(generado(".xlsx"))) {
			// An xlsx file is a zip. Every entry is read whole (\\A matches only at the start of
			// the input) and the entries are joined, so cell text is found whichever entry holds
			// it.
			String xml = zip.stream().map(e -> {
				try (Scanner s = new Scanner(zip.getInputStream(e), "UTF-8").useDelimiter("\\A")) {
					return s.hasNext() ? s.next() : "";
				} catch (Exception ex) {
					throw new IllegalStateException(ex);
				}
			}).collect(Collectors.joining());
			assertTrue(xml.contains("Luis") && xml.contains("Ana"));
		}
	}

	@Test
	void exportaPdf() throws Exception {
		rep.generarPdf(frame());
		assertTrue(leer(generado(".pdf")).startsWith("%PDF"));
	}

	@Test
	void exportaHtml() throws Exception {
		rep.generarHtml(frame());
		assertTrue(leer(generado(".html")).contains("Luis"));
	}

	@Test
	void noSobreescribeSiSeContestaNo() throws Exception {
		File pdf = new File(dir, "ventas.pdf");
		Files.write(pdf.toPath(), "previo".getBytes(StandardCharsets.UTF_8));
		JFrame frame = frame();
		// Checked right away: the test expects generarPdf to return only after the overwrite
		// question has been answered.
		respuesta = JOptionPane.NO_OPTION;
		rep.generarPdf(frame);
		assertEquals(Arrays.asList("El archivo ventas.pdf ya existe, deseas sobreescribirlo?"), mensajes());
		assertEquals("previo", leer(pdf));
	}

	@Test
	void muestraElErrorYQuitaElPanel() throws Exception {
		archivo = new File(dir, "no_existe/ventas");
		JFrame frame = frame();
		rep.generarExcel(frame);
		esperar(() -> mensajes().size() == 1);
		// Index 0 is the file chooser, which was recorded before the error dialog.
		JOptionPane error = (JOptionPane) abiertas.get(1);
		assertEquals(JOptionPane.ERROR_MESSAGE, error.getMessageType());
		assertNotNull(error.getMessage());
		assertFalse(frame.getGlassPane().isVisible());
		assertFalse(new File(dir, "no_existe").exists());
	}

	@Test
	void imprimeCadaPagina() throws Exception {
		File ps = new File(dir, "impresion.ps");
		System.setProperty("impresora.archivo", ps.getPath());
		List<?> filas = IntStream.range(0, 80).mapToObj(i -> fila("Fila " + i, "1")).collect(Collectors.toList());
		FIReporte largo = reporte(filas);
		int paginas = largo.generarJasperPrint().getPages().size();
		largo.imprimir(frame());
		esperar(() -> mensajes().contains("El documento ha sido enviado a la impresora seleccionada"));
		assertTrue(paginas > 1);
		// split with limit -1 keeps the trailing pieces, so n page markers give n + 1 pieces; for
		// example, two pages give three.
		assertEquals(paginas, leer(ps).split("%%Page:", -1).length - 1);

		// A report with no pages is expected to make imprimirReporte throw.
		JRException ex = assertThrows(JRException.class,
				() -> JRPrinterAWTS.imprimirReporte(reporte(Collections.emptyList()).generarJasperPrint(), null, 1));
		assertTrue(ex.getMessage().startsWith("Invalid page index range"));
	}
}
