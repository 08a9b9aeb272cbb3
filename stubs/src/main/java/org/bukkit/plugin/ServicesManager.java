// Stand-in for Bukkit's ServicesManager: hands a registered provider to whoever asks for its
// service, as Vault's Economy is handed from one plugin to another.
package org.bukkit.plugin;

import java.util.HashMap;
import java.util.Map;

public class ServicesManager {
    private final Map<Class<?>, Object> providers = new HashMap<>();

    public <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority) {
        providers.put(service, provider);
    }

    public void unregister(Class<?> service, Object provider) {
        providers.remove(service, provider);
    }

    /** The registered provider, or null. */
    public <T> T load(Class<T> service) {
        return service.cast(providers.get(service));
    }
}
