// Stand-in for Bukkit's YamlConfiguration, reading and writing YAML through SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
    @Override
    public String saveToString() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return new Yaml(options).dump(toMap());
    }

    /** A file that is missing or can't be read gives an empty configuration. */
    public static YamlConfiguration loadConfiguration(File file) {
        try(Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            return loadConfiguration(reader);
        }catch(IOException err) {
            return new YamlConfiguration();
        }
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration config = new YamlConfiguration();
        // Malformed YAML throws here, while Bukkit logs it and returns an empty configuration.
        Object root = new Yaml().load(reader);
        if(root instanceof Map) {
            config.putAll((Map<?, ?>) root);
        }
        return config;
    }
}
