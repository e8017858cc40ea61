/*
 * Keeps the context passed to the OSGi start callback in a static field, so findFirstTagService
 * can look up services from anywhere. start must run before any lookup, and stop clears the
 * context again.
 */
package jalralio.sacciones;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;

/**
 * Activador que guarda el contexto del bundle para buscar servicios por su "classTag".
 */
public class ActionService implements BundleActivator {
	private static BundleContext context;

	@Override
	public void start(BundleContext bc) {
		context = bc;
	}

	@Override
	public void stop(BundleContext bc) {
		context = null;
	}

	/**
	 * Devuelve el primer servicio registrado bajo clazz cuya propiedad "classTag" es tag, o null si no hay.
	 * @param clazz Class
	 * @param tag String
	 * @return Object
	 */
	public static Object findFirstTagService(Class<?> clazz, String tag) throws InvalidSyntaxException {
		ServiceReference<?>[] refs = context.getServiceReferences(clazz.getName(), null);
		if (refs != null) {
			for (ServiceReference<?> ref : refs) {
				// A reference without a classTag property gives null here and does not match; tag
				// itself must not be null.
				if (tag.equals(ref.getProperty("classTag"))) {
					return context.getService(ref);
				}
			}
		}
		return null;
	}
}
