/*
 * Offers only the test printer, as the sole and default service, instead of the system's printers.
 */
package impresora;

import javax.print.DocFlavor;
import javax.print.MultiDocPrintService;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.AttributeSet;

/**
 * Stand-in de una impresora real (solo para pruebas y el ejemplo): ofrece la "Impresora de prueba" al JDK,
 * registrada en META-INF/services/javax.print.PrintServiceLookup.
 */
public class ImpresoraPruebaLookup extends PrintServiceLookup {
	private final PrintService impresora = new ImpresoraPrueba();

	@Override
	public PrintService[] getPrintServices(DocFlavor flavor, AttributeSet attributes) {
		return (flavor == null || impresora.isDocFlavorSupported(flavor)) ? getPrintServices() : new PrintService[0];
	}

	@Override
	public PrintService[] getPrintServices() {
		return new PrintService[] { impresora };
	}

	@Override
	public MultiDocPrintService[] getMultiDocPrintServices(DocFlavor[] flavors, AttributeSet attributes) {
		return new MultiDocPrintService[0];
	}

	@Override
	public PrintService getDefaultPrintService() {
		return impresora;
	}
}
