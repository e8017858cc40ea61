/*
 * Receiver of a filled report, with file name and subject.
 */
package jalralio.sreporteslib;

public interface IReporteMail {
	public void agregarReporte(Reporte rep, String nombreArchivo, String asunto);
}
