/*
 * Publishes IReportApi implementations as OSGi services tagged with a report name, and finds them
 * again by that name through the ActionService tag lookup.
 */
package jalralio.sreporteslib.api;

import java.util.HashMap;

import org.osgi.framework.BundleContext;
import org.osgi.framework.InvalidSyntaxException;

import jalralio.sacciones.ActionService;
import jalralio.sutil.MapToDictionary;

public class ReportApi {
    public static void registerReport(BundleContext bc, String repName, IReportApi iRepApi) {
        HashMap hm = new HashMap();
        // The report name is stored as the classTag service property, the only property
        // registered.
        hm.put("classTag", repName);
        bc.registerService(IReportApi.class, iRepApi, new MapToDictionary(hm));
    }
    
    public static IReportApi findReportApi(String repName) throws InvalidSyntaxException {
        // Returns the first service the tag lookup yields for repName, cast to IReportApi.
        return (IReportApi)ActionService.findFirstTagService(IReportApi.class, repName);
    }
}
