/*
 * Unlike a real printer, every job is written as PostScript to the file named by the
 * impresora.archivo property (impresion.ps when unset), while attribute questions are answered by
 * the JDK PostScript stream service.
 */
package impresora;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintService;
import javax.print.ServiceUIFactory;
import javax.print.StreamPrintServiceFactory;
import javax.print.attribute.Attribute;
import javax.print.attribute.AttributeSet;
import javax.print.attribute.PrintServiceAttribute;
import javax.print.attribute.PrintServiceAttributeSet;
import javax.print.event.PrintJobAdapter;
import javax.print.event.PrintJobEvent;
import javax.print.event.PrintServiceAttributeListener;

/**
 * Stand-in de una impresora real (solo para pruebas y el ejemplo): "Impresora de prueba" pasa cada trabajo al
 * servicio PostScript del JDK, que escribe las paginas en el archivo de la propiedad "impresora.archivo"
 * (impresion.ps por defecto). Las preguntas de atributos las responde ese mismo servicio.
 */
public class ImpresoraPrueba implements PrintService {
	private static final StreamPrintServiceFactory FABRICA = StreamPrintServiceFactory
			.lookupStreamPrintServiceFactories(DocFlavor.SERVICE_FORMATTED.PAGEABLE, "application/postscript")[0];
	private final PrintService ps = FABRICA.getPrintService(new ByteArrayOutputStream());

	@Override
	public String getName() {
		return "Impresora de prueba";
	}

	@Override
	public DocPrintJob createPrintJob() {
		try {
			// The file is opened when the job is created and closed when the job completes or
			// fails.
			final OutputStream out = new FileOutputStream(System.getProperty("impresora.archivo", "impresion.ps"));
			DocPrintJob job = FABRICA.getPrintService(out).createPrintJob();
			job.addPrintJobListener(new PrintJobAdapter() {
				@Override
				public void printJobCompleted(PrintJobEvent pje) {
					cerrar(out);
				}

				@Override
				public void printJobFailed(PrintJobEvent pje) {
					cerrar(out);
				}
			});
			return job;
		} catch (IOException ex) {
			throw new IllegalStateException(ex);
		}
	}

	private static void cerrar(OutputStream out) {
		try {
			out.close();
		} catch (IOException ex) {
			throw new IllegalStateException(ex);
		}
	}

	@Override
	public void addPrintServiceAttributeListener(PrintServiceAttributeListener listener) {
		ps.addPrintServiceAttributeListener(listener);
	}

	@Override
	public void removePrintServiceAttributeListener(PrintServiceAttributeListener listener) {
		ps.removePrintServiceAttributeListener(listener);
	}

	@Override
	public PrintServiceAttributeSet getAttributes() {
		return ps.getAttributes();
	}

	@Override
	public <T extends PrintServiceAttribute> T getAttribute(Class<T> category) {
		return ps.getAttribute(category);
	}

	@Override
	public DocFlavor[] getSupportedDocFlavors() {
		return ps.getSupportedDocFlavors();
	}

	@Override
	public boolean isDocFlavorSupported(DocFlavor flavor) {
		return ps.isDocFlavorSupported(flavor);
	}

	@Override
	public Class<?>[] getSupportedAttributeCategories() {
		return ps.getSupportedAttributeCategories();
	}

	@Override
	public boolean isAttributeCategorySupported(Class<? extends Attribute> category) {
		return ps.isAttributeCategorySupported(category);
	}

	@Override
	public Object getDefaultAttributeValue(Class<? extends Attribute> category) {
		return ps.getDefaultAttributeValue(category);
	}

	@Override
	public Object getSupportedAttributeValues(Class<? extends Attribute> category, DocFlavor flavor, AttributeSet attributes) {
		return ps.getSupportedAttributeValues(category, flavor, attributes);
	}

	@Override
	public boolean isAttributeValueSupported(Attribute attrval, DocFlavor flavor, AttributeSet attributes) {
		return ps.isAttributeValueSupported(attrval, flavor, attributes);
	}

	@Override
	public AttributeSet getUnsupportedAttributes(DocFlavor flavor, AttributeSet attributes) {
		return ps.getUnsupportedAttributes(flavor, attributes);
	}

	@Override
	public ServiceUIFactory getServiceUIFactory() {
		return null;
	}
}
