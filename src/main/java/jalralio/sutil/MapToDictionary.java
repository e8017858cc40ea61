/*
 * Adapts a Map to the old Dictionary type by passing every call straight to the map it wraps. The
 * map is kept, not copied, so a change made through either one shows in the other.
 */
package jalralio.sutil;

import java.util.Collections;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Map;

/**
 * Dictionary sobre el Map que se le da, por ejemplo para las propiedades de un servicio OSGi.
 */
public class MapToDictionary<K, V> extends Dictionary<K, V> {
	private Map<K, V> map;

	public MapToDictionary(Map<K, V> map) {
		this.map = map;
	}

	@Override
	public int size() {
		return map.size();
	}

	@Override
	public boolean isEmpty() {
		return map.isEmpty();
	}

	@Override
	public Enumeration<K> keys() {
		// Both enumerations walk live views of the map.
		return Collections.enumeration(map.keySet());
	}

	@Override
	public Enumeration<V> elements() {
		return Collections.enumeration(map.values());
	}

	@Override
	public V get(Object key) {
		return map.get(key);
	}

	@Override
	public V put(K key, V value) {
		return map.put(key, value);
	}

	@Override
	public V remove(Object key) {
		return map.remove(key);
	}
}
