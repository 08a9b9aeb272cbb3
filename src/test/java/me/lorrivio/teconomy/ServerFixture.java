/*
 * Before each test it creates a Server on a new temporary plugins folder, loads the plugin named
 * by the plugin.yml on the test class path, adds a handler to the plugin's logger so every logged
 * message lands in log, then enables the plugin; after each test it disables it. The helpers run
 * console commands and read the last chat line, the last log message, or a balance straight from
 * ecoStorage.yml.
 */
package me.lorrivio.teconomy;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the plugin as the stand-in server does, from its plugin.yml in a temporary plugins
 * folder, and records what it logs.
 */
abstract class ServerFixture {
    @TempDir
    Path pluginsFolder;

    Server server;
    TEconomy plugin;
    final List<String> log = new ArrayList<>();

    @BeforeEach
    void start() throws Exception {
        server = new Server(pluginsFolder.toFile());
        // The handler goes on after loading, since the logger belongs to the plugin object, but
        // before enabling, so messages from onEnable are caught too.
        plugin = (TEconomy) server.loadPlugin(getClass().getClassLoader());
        plugin.getLogger().addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                // Only the raw message is kept; level and parameters are dropped.
                log.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        server.enablePlugins();
    }

    @AfterEach
    void stop() {
        server.disablePlugins();
    }

    void console(String commandLine) {
        server.dispatchCommand(server.getConsoleSender(), commandLine);
    }

    /** The last chat line the player was sent, without colours. */
    static String lastChat(Player player) {
        List<String> received = player.getReceived();
        return received.isEmpty() ? null : ChatColor.stripColor(received.get(received.size() - 1));
    }

    String lastLog() {
        // Throws if nothing has been logged since the last clear.
        return log.get(log.size() - 1);
    }

    /** The balance as written to ecoStorage.yml. */
    double stored(String name) {
        // The file is read afresh, so this shows only what the plugin has saved; a missing file,
        // account or value gives 0.0.
        return YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), "ecoStorage.yml")).getDouble(name + ".Balance");
    }

    boolean storedAccount(String name) {
        // An account is a section named after the player, holding its Balance.
        return YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), "ecoStorage.yml")).isConfigurationSection(name);
    }
}
