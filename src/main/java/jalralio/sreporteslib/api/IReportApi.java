/*
 * Service contract whose single method supplies the ReportMap for one report.
 */
package jalralio.sreporteslib.api;

public interface IReportApi {
    ReportMap getReportMap();
}
