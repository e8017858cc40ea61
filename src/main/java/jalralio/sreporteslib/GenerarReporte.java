/*
 * Writes a filled JasperPrint out as XLSX, PDF or HTML, and can also return the HTML as a string.
 * Each method builds its own exporter and output, and the methods share no state. excel does
 * change properties on the print object it is given.
 */
package jalralio.sreporteslib;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.HtmlExporter;
import net.sf.jasperreports.engine.export.ooxml.JRXlsxExporter;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleHtmlExporterOutput;
import net.sf.jasperreports.export.SimpleOutputStreamExporterOutput;
import net.sf.jasperreports.export.SimpleXlsxReportConfiguration;

@SuppressWarnings("unchecked")
public class GenerarReporte {

	/**
	 * Numeric codes 0 to 3, one for each output target.
	 */
	public static final int TR_PANTALLA = 0;
	public static final int TR_MAIL = 1;
	public static final int TR_EXCEL = 2;
	public static final int TR_PDF = 3;

	public static void excel(File f, JasperPrint jasperPrint) throws java.lang.Exception {
		long start = System.currentTimeMillis();

		// keep only the first page header and remove page footers for the XLSX exporter
		jasperPrint.getPropertiesMap().setProperty("net.sf.jasperreports.export.xlsx.exclude.origin.keep.first.band.1", "pageHeader");
		// These properties are set on the caller's JasperPrint, so they stay on it after this call
		// and apply to later XLSX exports of the same object.
		jasperPrint.getPropertiesMap().setProperty("net.sf.jasperreports.export.xlsx.exclude.origin.band.2", "pageFooter");

		JRXlsxExporter exp = new JRXlsxExporter();
		exp.setExporterInput(SimpleExporterInput.getInstance(Arrays.asList(jasperPrint)));
		exp.setExporterOutput(new SimpleOutputStreamExporterOutput(f));

		SimpleXlsxReportConfiguration conf = new SimpleXlsxReportConfiguration();
		// All pages go to a single sheet instead of one sheet per page. With setMaxRowsPerSheet(0)
		// below, the sheet is not split by row count.
		conf.setOnePagePerSheet(false);
		conf.setRemoveEmptySpaceBetweenRows(true);
		conf.setRemoveEmptySpaceBetweenColumns(true);
		conf.setWhitePageBackground(true);
		// Cell type detection lets numeric and date values become typed cells instead of text.
		conf.setDetectCellType(true);
		conf.setFontSizeFixEnabled(false);
		conf.setIgnoreGraphics(false);
		conf.setCollapseRowSpan(false);
		conf.setIgnoreCellBorder(false);
		conf.setIgnoreCellBackground(false);
		conf.setMaxRowsPerSheet(0);
		conf.setWrapText(false);
		exp.setConfiguration(conf);

		exp.exportReport();

		// Prints how many milliseconds the export took to standard error.
		System.err.println("XLSX creation time : " + (System.currentTimeMillis() - start));
	}

	public static void pdf(File f, JasperPrint jasperPrint) throws java.lang.Exception {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(f);
			JasperExportManager.exportReportToPdfStream(jasperPrint, fos);
		} finally {
			// The stream is closed in finally whether or not the PDF export throws; fos stays null
			// only when opening the file failed.
			if (fos != null) {
				fos.close();
			}
		}
	}

	/**
	 * Builds the HTML in memory. The exporter writes UTF-8, and the bytes are decoded as UTF-8.
	 */
	public static String html(JasperPrint jasperPrint) throws java.lang.Exception {
		try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
			HtmlExporter htmlExporter = new HtmlExporter();
			htmlExporter.setExporterInput(new SimpleExporterInput(jasperPrint));
			htmlExporter.setExporterOutput(new SimpleHtmlExporterOutput(baos));
			htmlExporter.exportReport();
			return baos.toString("UTF-8");
		}
	}

	/**
	 * Same export as the in-memory overload, but streamed to the file, which try-with-resources
	 * closes even when exportReport throws.
	 */
	public static void html(File f, JasperPrint jasperPrint) throws java.lang.Exception {
		try (FileOutputStream fos = new FileOutputStream(f)) {
			HtmlExporter htmlExporter = new HtmlExporter();
			htmlExporter.setExporterInput(new SimpleExporterInput(jasperPrint));
			htmlExporter.setExporterOutput(new SimpleHtmlExporterOutput(fos));
			htmlExporter.exportReport();
		}
	}
}
