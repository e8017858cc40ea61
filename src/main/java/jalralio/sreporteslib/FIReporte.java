/*
 * IReporte usable as a lambda: only generarReporte remains, name defaults to "Reporte".
 */
package jalralio.sreporteslib;

public @FunctionalInterface
interface FIReporte extends IReporte {
	default String nombreReporte() {
		return "Reporte";
	}
}
