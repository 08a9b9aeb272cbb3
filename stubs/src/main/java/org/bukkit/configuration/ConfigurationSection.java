// Stand-in for Bukkit's configuration sections: values in memory under dotted paths, nested
// sections for each dot, and the empty path for the section itself.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public Object get(String path) {
        if(path.isEmpty()) {
            return this;
        }
        int dot = path.indexOf('.');
        if(dot < 0) {
            return values.get(path);
        }
        Object child = values.get(path.substring(0, dot));
        return child instanceof ConfigurationSection ? ((ConfigurationSection) child).get(path.substring(dot + 1)) : null;
    }

    /** Creates the sections on the way. */
    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if(dot < 0) {
            values.put(path, value);
            return;
        }
        Object child = values.get(path.substring(0, dot));
        if(!(child instanceof ConfigurationSection)) {
            child = new ConfigurationSection();
            values.put(path.substring(0, dot), child);
        }
        ((ConfigurationSection) child).set(path.substring(dot + 1), value);
    }

    public boolean isConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(path);
        return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
    }

    /** The keys of this section; the plugin never asks for nested keys. */
    public Set<String> getKeys(boolean deep) {
        return new LinkedHashSet<>(values.keySet());
    }

    /** Any number reads back as a double; anything else as 0. */
    public double getDouble(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null || value instanceof ConfigurationSection ? null : value.toString();
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path));
    }

    /** Nested maps become sections. */
    protected void putAll(Map<?, ?> map) {
        for(Map.Entry<?, ?> entry : map.entrySet()) {
            Object value = entry.getValue();
            if(value instanceof Map) {
                ConfigurationSection child = new ConfigurationSection();
                child.putAll((Map<?, ?>) value);
                value = child;
            }
            values.put(String.valueOf(entry.getKey()), value);
        }
    }

    /** Sections become nested maps. */
    protected Map<String, Object> toMap() {
        Map<String, Object> map = new LinkedHashMap<>();
        for(Map.Entry<String, Object> entry : values.entrySet()) {
            Object value = entry.getValue();
            map.put(entry.getKey(), value instanceof ConfigurationSection ? ((ConfigurationSection) value).toMap() : value);
        }
        return map;
    }
}
