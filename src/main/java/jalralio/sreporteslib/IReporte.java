/*
 * Lets a report class supply only a Reporte and a name and gain default ways to deliver it: save
 * as XLSX, PDF or HTML, return HTML text, show it in a window or modal dialog, pass it to a mail
 * collector, or print it. Every delivery first calls generarJasperPrint, which fills the compiled
 * report either through the JDBC connection of the Reporte's EntityManager or from its bean data
 * source. A null print makes the delivery do nothing, and a print with no pages stops it with a
 * warning. The file dialog is one chooser shared by all implementations.
 */
package jalralio.sreporteslib;

import java.awt.Color;
import java.awt.print.PrinterJob;
import java.io.File;
import java.sql.Connection;

import javax.persistence.EntityManager;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;
import net.sf.jasperreports.swing.JRViewer;

import jalralio.sutil.com.GlassPaneWorkerCancel;
import jalralio.system.CurrencySystem;

/**
 * Interface que maneja el comportamiento universal de un reporte se debe redefinir la funcion principal que genera un objeto llamado
 * Reporte. Este no es más que una clase que contiene un InputStream, un HashMap y como origen de datos un
 * JRBeanCollectionDataSource o un EntityManager.
 */
public interface IReporte {

	/**
	 * Interface fields are implicitly static and final, so this one chooser, including its last
	 * folder, is shared by every report and every call.
	 */
	static JFileChooser fc = new JFileChooser();

	public Reporte generarReporte();

	/**
	 * Nombre del Reporte
	 * @return String
	 */
	public String nombreReporte();

	/**
	 * Fills the report and asks for a target file. It then hands the XLSX export to a
	 * GlassPaneWorkerCancel, with the print and the file captured as finals.
	 */
	public default void generarExcel(final JFrame frame) throws java.lang.Exception {
		final JasperPrint jasperPrint = generarJasperPrint();
		if (jasperPrint != null) {
			if (jasperPrint.getPages() == null || jasperPrint.getPages().isEmpty()) {
				JOptionPane.showMessageDialog(frame, "El documento no tiene p\u00e1ginas", "Mensaje", JOptionPane.WARNING_MESSAGE);
				return;
			}
			fc.setMultiSelectionEnabled(true);
			fc.setSelectedFile(new File("sin_nombre"));
			if (fc.showSaveDialog(frame) == JFileChooser.APPROVE_OPTION) {
				// The extension check ignores case: "Ventas.XLSX" is kept as chosen, while
				// "ventas" becomes "ventas.xlsx" in the same folder.
				final File f = (fc.getSelectedFile().getName().toLowerCase().endsWith(".xlsx"))
					? fc.getSelectedFile()
					: new File(fc.getSelectedFile().getPath().concat(".xlsx"));
				// Short-circuit: the overwrite question appears only when the file already exists,
				// and any answer other than Yes leaves the file untouched.
				if (!f.exists()
					|| JOptionPane.showConfirmDialog(frame,
							"El archivo " + f.getName() + " ya existe, deseas sobreescribirlo?", "Mensaje",
							JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
					GlassPaneWorkerCancel worker = new GlassPaneWorkerCancel() {
						@Override
						protected Object doInBackground() throws java.lang.Exception {
							GenerarReporte.excel(f, jasperPrint);
							// Reached only when the export returned without throwing.
							JOptionPane.showMessageDialog(frame, "El reporte ha sido generado", "Mensaje",
									JOptionPane.INFORMATION_MESSAGE);
							return null;
						}
					};
					worker.execute(new Color(235, 235, 235, 180), frame, "Generando Reporte en Excel...", null);
				}
			}
		}
	}

	/**
	 * Same flow as generarExcel, with the .pdf extension and GenerarReporte.pdf as the export.
	 */
	public default void generarPdf(final JFrame frame) throws java.lang.Exception {
		final JasperPrint jasperPrint = generarJasperPrint();
		if (jasperPrint != null) {
			if (jasperPrint.getPages() == null || jasperPrint.getPages().isEmpty()) {
				JOptionPane.showMessageDialog(frame, "El documento no tiene p\u00e1ginas", "Mensaje", JOptionPane.WARNING_MESSAGE);
				return;
			}
			fc.setMultiSelectionEnabled(true);
			fc.setSelectedFile(new File("sin_nombre"));
			if (fc.showSaveDialog(frame) == JFileChooser.APPROVE_OPTION) {
				final File f = (fc.getSelectedFile().getName().toLowerCase().endsWith(".pdf"))
					? fc.getSelectedFile()
					: new File(fc.getSelectedFile().getPath().concat(".pdf"));
				if (!f.exists()
					|| JOptionPane.showConfirmDialog(frame,
							"El archivo " + f.getName() + " ya existe, deseas sobreescribirlo?", "Mensaje",
							JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
					GlassPaneWorkerCancel worker = new GlassPaneWorkerCancel() {
						@Override
						protected Object doInBackground() throws java.lang.Exception {
							GenerarReporte.pdf(f, jasperPrint);
							JOptionPane.showMessageDialog(frame, "El reporte ha sido generado", "Mensaje",
									JOptionPane.INFORMATION_MESSAGE);
							return null;
						}
					};
					worker.execute(new Color(235, 235, 235, 180), frame, "Generando Reporte en PDF...", null);
				}
			}
		}
	}

	/**
	 * Same flow as generarExcel, with the .html extension and GenerarReporte.html writing to the
	 * file.
	 */
	public default void generarHtml(final JFrame frame) throws java.lang.Exception {
		final JasperPrint jasperPrint = generarJasperPrint();
		if (jasperPrint != null) {
			if (jasperPrint.getPages() == null || jasperPrint.getPages().isEmpty()) {
				JOptionPane.showMessageDialog(frame, "El documento no tiene p\u00e1ginas", "Mensaje", JOptionPane.WARNING_MESSAGE);
				return;
			}
			fc.setMultiSelectionEnabled(true);
			fc.setSelectedFile(new File("sin_nombre"));
			if (fc.showSaveDialog(frame) == JFileChooser.APPROVE_OPTION) {
				final File f = (fc.getSelectedFile().getName().toLowerCase().endsWith(".html"))
					? fc.getSelectedFile()
					: new File(fc.getSelectedFile().getPath().concat(".html"));
				if (!f.exists()
					|| JOptionPane.showConfirmDialog(frame,
							"El archivo " + f.getName() + " ya existe, deseas sobreescribirlo?", "Mensaje",
							JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
					GlassPaneWorkerCancel worker = new GlassPaneWorkerCancel() {
						@Override
						protected Object doInBackground() throws java.lang.Exception {
							GenerarReporte.html(f, jasperPrint);
							JOptionPane.showMessageDialog(frame, "El reporte ha sido generado", "Mensaje",
									JOptionPane.INFORMATION_MESSAGE);
							return null;
						}
					};
					worker.execute(new Color(235, 235, 235, 180), frame, "Generando Reporte en HTML...", null);
				}
			}
		}
	}

	/**
	 * Non-interactive variant: returns the HTML text, "<ERROR>" when the print has no pages, and
	 * an empty string when generarJasperPrint gives null.
	 */
	public default String generarHtml() throws java.lang.Exception {
		final JasperPrint jasperPrint = generarJasperPrint();
		if (jasperPrint != null) {
			if (jasperPrint.getPages() == null || jasperPrint.getPages().isEmpty()) {
				return "<ERROR>";
			}
			return GenerarReporte.html(jasperPrint);
		}
		return "";
	}

	/**
	 * Opens the viewer in a new FReporte window that has no parent; frame only parents the
	 * no-pages warning.
	 */
	public default void mostrarEnFrame(JFrame frame) throws java.lang.Exception {
		JasperPrint jasperPrint = generarJasperPrint();
		if (jasperPrint != null) {
			if (jasperPrint.getPages() == null || jasperPrint.getPages().isEmpty()) {
				JOptionPane.showMessageDialog(frame, "El documento no tiene p\u00e1ginas", "Mensaje", JOptionPane.WARNING_MESSAGE);
				return;
			}
			FReporte f = new FReporte();
			f.abrir(new JRViewer(jasperPrint));
		}
	}

	public default void mostrarEnDialog(JFrame frame) throws java.lang.Exception {
		JasperPrint jasperPrint = generarJasperPrint();
		if (jasperPrint != null) {
			if (jasperPrint.getPages() == null || jasperPrint.getPages().isEmpty()) {
				JOptionPane.showMessageDialog(frame, "El documento no tiene p\u00e1ginas", "Mensaje", JOptionPane.WARNING_MESSAGE);
				return;
			}
			// The dialog is modal and owned by frame, so abrir blocks in setVisible until the user
			// closes it.
			DReporte dRep = new DReporte(frame, true);
			dRep.setVisor(new JRViewer(jasperPrint));
			dRep.abrir();
		}
	}

	/**
	 * Checks that the report fills to at least one page. It then gives the collector a Reporte
	 * from a second generarReporte call, not the one just filled.
	 */
	public default void enviarPorMail(JFrame frame, IReporteMail iRepMail, String nomArchivo, String asunto) throws java.lang.Exception {
		JasperPrint jasperPrint = generarJasperPrint();
		if (jasperPrint != null) {
			if (jasperPrint.getPages() == null || jasperPrint.getPages().isEmpty()) {
				JOptionPane.showMessageDialog(frame, "El documento no tiene p\u00e1ginas", "Mensaje", JOptionPane.WARNING_MESSAGE);
				return;
			}
			iRepMail.agregarReporte(generarReporte(), nomArchivo, asunto);
		}
	}

	/**
	 * The print dialog only picks the service and the copy count. JRPrinterAWTS opens its own job
	 * with those values, and cancelling the dialog prints nothing.
	 */
	public default void imprimir(final JFrame frame) throws java.lang.Exception {
		final JasperPrint jasperPrint = generarJasperPrint();
		if (jasperPrint != null) {
			if (jasperPrint.getPages() == null || jasperPrint.getPages().isEmpty()) {
				JOptionPane.showMessageDialog(frame, "El documento no tiene p\u00e1ginas", "Mensaje", JOptionPane.WARNING_MESSAGE);
				return;
			}
			final PrinterJob job = PrinterJob.getPrinterJob();
			if (job.printDialog()) {
				GlassPaneWorkerCancel worker = new GlassPaneWorkerCancel() {
					@Override
					protected Object doInBackground() throws java.lang.Exception {
						JRPrinterAWTS.imprimirReporte(jasperPrint, job.getPrintService(), job.getCopies());
						JOptionPane.showMessageDialog(frame, "El documento ha sido enviado a la impresora seleccionada", "Mensaje",
								JOptionPane.INFORMATION_MESSAGE);
						return null;
					}
				};
				worker.execute(new Color(235, 235, 235, 180), frame, "Enviando Reporte a Impresora...", null);
			}
		}
	}

	/**
	 * Turns the implementation's Reporte into a filled print. It returns null when generarReporte
	 * returns null or when the Reporte has neither an EntityManager nor a data source. The
	 * EntityManager wins when both are set.
	 */
	public default JasperPrint generarJasperPrint() throws java.lang.Exception {
		Reporte rep = generarReporte();
		if (rep == null) {
			return null;
		}
		JasperPrint jasperPrint = null;
		// The formatter is added under key "DF" only when the caller's map has no entry for it,
		// and the caller's own map is modified.
		if (rep.getHashMap() != null) {
			rep.getHashMap().putIfAbsent("DF", CurrencySystem.getSimpleDecimalFormat());
		}
		if (rep.getEm() != null) {
			EntityManager em = rep.getEm();
			try {
				// The fill runs inside a transaction that is committed only after fillReport
				// succeeds, and rolled back when loading or filling fails.
				em.getTransaction().begin();
				final Connection connection = em.unwrap(java.sql.Connection.class);
				// The compiled report is loaded from the stream so that a property can be set on
				// it before filling.
				final JasperReport jr = (JasperReport) JRLoader.loadObject(rep.getIsRep());
				// Makes the fill keep each text element's whole value in the print, not only the
				// part that fits its box.
				jr.setProperty("net.sf.jasperreports.print.keep.full.text", "true");
				jasperPrint = JasperFillManager.fillReport(jr, rep.getHashMap(), connection);
				em.getTransaction().commit();
			} catch (Exception ex) {
				// Rollback is attempted only while the transaction is still active, for example
				// when fillReport threw; the original exception is then rethrown.
				if (em.getTransaction().isActive()) {
					em.getTransaction().rollback();
				}
				throw ex;
			} finally {
				// The EntityManager is closed in every case, so the Reporte's em cannot serve a
				// second fill.
				em.close();
			}
		} else {
			// Without an EntityManager or a data source, jasperPrint stays null and callers do
			// nothing.
			if (rep.getDs() != null) {
				jasperPrint = JasperFillManager.fillReport(rep.getIsRep(), rep.getHashMap(), rep.getDs());
			}
		}
		return jasperPrint;
	}
}
