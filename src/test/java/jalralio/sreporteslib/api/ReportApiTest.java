/*
 * Starts an embedded Felix framework, registers two reports by name through ReportApi, and checks
 * that lookups by name return the very same ReportMap objects and that an unknown name gives null.
 */
package jalralio.sreporteslib.api;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.felix.framework.FrameworkFactory;
import org.junit.jupiter.api.Test;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;

import jalralio.sacciones.ActionService;

class ReportApiTest {
	@Test
	void registraYBuscaReportesPorNombre() throws Exception {
		Map<String, String> conf = new HashMap<>();
		// The storage under target/felix is wiped on the framework's first init, so earlier runs
		// leave nothing behind.
		conf.put(Constants.FRAMEWORK_STORAGE, new File("target/felix").getAbsolutePath());
		conf.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
		Framework felix = new FrameworkFactory().newFramework(conf);
		felix.start();
		try {
			BundleContext bc = felix.getBundleContext();
			// ActionService is started by hand with the framework's context, because the lookups
			// go through its static context.
			new ActionService().start(bc);
			ReportMap ventas = new ReportMap(new ByteArrayInputStream(new byte[0]), new HashMap<>(), "2026-01-01", "2026-12-31");
			ReportMap compras = new ReportMap(new ByteArrayInputStream(new byte[0]), new HashMap<>(), "2026-06-01", "2026-06-30");
			ReportApi.registerReport(bc, "ventas", () -> ventas);
			ReportApi.registerReport(bc, "compras", () -> compras);
			assertSame(ventas, ReportApi.findReportApi("ventas").getReportMap());
			assertSame(compras, ReportApi.findReportApi("compras").getReportMap());
			assertNull(ReportApi.findReportApi("otro"));
		} finally {
			// The framework stops even when an assertion fails.
			felix.stop();
			felix.waitForStop(10000);
		}
	}
}
