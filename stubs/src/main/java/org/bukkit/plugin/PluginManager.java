// Stand-in for Bukkit's PluginManager: registers listeners' @EventHandler methods and calls those
// that take an event when the server fires it.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
    private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<>();

    /**
     * The plugin argument is ignored and only public methods are found, while Bukkit also
     * registers non-public handler methods.
     */
    public void registerEvents(Listener listener, Plugin plugin) {
        for(Method method : listener.getClass().getMethods()) {
            if(method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1 && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                handlers.add(new AbstractMap.SimpleEntry<>(listener, method));
            }
        }
    }

    public void callEvent(Event event) {
        for(Map.Entry<Listener, Method> handler : handlers) {
            if(handler.getValue().getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.getValue().invoke(handler.getKey(), event);
                }catch(IllegalAccessException | InvocationTargetException err) {
                    // Bukkit logs a handler's failure and goes on; this stub throws instead.
                    throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName(), err);
                }
            }
        }
    }
}
