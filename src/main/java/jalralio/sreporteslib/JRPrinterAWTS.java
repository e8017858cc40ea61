/*
 * Prints every page of a filled JasperPrint on a given print service, with a set number of copies,
 * using JRPrinterAWT as the page painter of a Book. imprimirReporte builds the printer and asks
 * for pages 0 through the last. imprimirPaginas then sets paper size and orientation from the
 * report and sends the job.
 */
package jalralio.sreporteslib;

import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.print.PrintService;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.print.JRPrinterAWT;

public class JRPrinterAWTS extends JRPrinterAWT {
	/**
	 * Own reference to the print, used for its page count, name, size and orientation.
	 */
	private JasperPrint jasperPrint;

	public JRPrinterAWTS(JasperPrint jrPrint) throws JRException {
		super(jrPrint);
		jasperPrint = jrPrint;
	}

	public static void imprimirReporte(JasperPrint jPrint, PrintService ps, int copias) throws JRException, PrinterException {
		JRPrinterAWTS printer = new JRPrinterAWTS(jPrint);
		// For 5 pages this asks for pages 0 to 4. For an empty print it asks for 0 to -1, which
		// the range check rejects with a JRException.
		printer.imprimirPaginas(0, jPrint.getPages().size() - 1, ps, copias);
	}

	private boolean imprimirPaginas(int firstPageIndex, int lastPageIndex, PrintService ps, int copias) throws JRException, PrinterException{
		if (firstPageIndex >= 0
			&& firstPageIndex <= lastPageIndex
			&& lastPageIndex < jasperPrint.getPages().size())
		{
			PrinterJob printJob = java.awt.print.PrinterJob.getPrinterJob();
			printJob.setPrintService(ps);
			printJob.setCopies(copias);
			PageFormat pageFormat = printJob.defaultPage();
			Paper paper = pageFormat.getPaper();
			printJob.setJobName("JALRALIO - " + jasperPrint.getName());
			switch (jasperPrint.getOrientationValue()) {
				case LANDSCAPE:
					pageFormat.setOrientation(PageFormat.LANDSCAPE);
					// Paper is always described portrait-wise, so landscape swaps the report's
					// width and height and the orientation turns the sheet back. The imageable
					// area covers the whole sheet, with no margin.
					paper.setSize(jasperPrint.getPageHeight(), jasperPrint.getPageWidth());
					paper.setImageableArea(0, 0, jasperPrint.getPageHeight(), jasperPrint.getPageWidth());
					break;
				case PORTRAIT:
				default:
					pageFormat.setOrientation(PageFormat.PORTRAIT);
					paper.setSize(jasperPrint.getPageWidth(), jasperPrint.getPageHeight());
					paper.setImageableArea(0, 0, jasperPrint.getPageWidth(), jasperPrint.getPageHeight());
					break;
			}
			pageFormat.setPaper(paper);
			Book book = new Book();
			// One Book entry of lastPageIndex - firstPageIndex + 1 pages, all painted by this
			// printer with the same format.
			book.append(this, pageFormat, lastPageIndex - firstPageIndex + 1);
			printJob.setPageable(book);
			try {
				printJob.print();
			} catch (Exception ex) {
				throw new JRException("Error printing report.", ex);
			}
		}else {
			throw new JRException("Invalid page index range : " + firstPageIndex + " - " + lastPageIndex + " of "+ jasperPrint.getPages().size());
		}
		return true;

	}
}
