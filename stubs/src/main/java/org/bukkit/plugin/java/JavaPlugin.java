// Stand-in for Bukkit's JavaPlugin. Its name, and so its data folder, come from the server that is
// loading it, so both are known from the constructor on.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
    private final Server server;
    private final String name;
    private final File dataFolder;
    private final Logger logger = Logger.getAnonymousLogger();
    private FileConfiguration config;

    protected JavaPlugin() {
        this.server = Bukkit.getServer();
        this.name = server.getLoadingPlugin();
        this.dataFolder = new File(server.getPluginsFolder(), name);
        // Log lines print with the plugin's name in front
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                System.out.println("[" + name + "] " + record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public Server getServer() {
        return server;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public Logger getLogger() {
        return logger;
    }

    /** Null unless plugin.yml declares the command. */
    public PluginCommand getCommand(String name) {
        return server.getPluginCommand(name);
    }

    /** Loaded from the data folder's config.yml on first use. */
    public FileConfiguration getConfig() {
        if(config == null) {
            config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
        }
        return config;
    }

    public void saveDefaultConfig() {
        saveResource("config.yml", false);
    }

    /** Copies a resource of the plugin's jar into the data folder; an existing file stays unless replace is set. */
    public void saveResource(String resourcePath, boolean replace) {
        File out = new File(dataFolder, resourcePath);
        if(out.exists() && !replace) {
            return;
        }
        try(InputStream in = getClass().getClassLoader().getResourceAsStream(resourcePath)) {
            if(in == null) {
                throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found");
            }
            Files.createDirectories(out.getParentFile().toPath());
            Files.write(out.toPath(), in.readAllBytes());
        }catch(IOException err) {
            logger.log(Level.SEVERE, "Could not save " + out.getName() + ": " + err);
        }
    }
}
