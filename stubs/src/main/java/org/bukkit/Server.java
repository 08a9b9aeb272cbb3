// Stand-in for Bukkit's Server: the host's part of a Minecraft server and no more. It loads
// plugins from their plugin.yml, holds the online players, the commands and the services, runs
// command lines and fires the join event.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
    private final File pluginsFolder;
    private final PluginManager pluginManager = new PluginManager();
    private final ServicesManager servicesManager = new ServicesManager();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private String loadingPlugin;

    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            System.out.println(ChatColor.stripColor(message));
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }
    };

    /** Becomes the server that Bukkit's static calls reach. */
    public Server(File pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
        Bukkit.setServer(this);
    }

    public File getPluginsFolder() {
        return pluginsFolder;
    }

    /** The name in plugin.yml of the plugin whose main class is being created. */
    public String getLoadingPlugin() {
        return loadingPlugin;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    /** Reads plugin.yml through the loader, creates the main class and declares its commands. */
    public JavaPlugin loadPlugin(ClassLoader loader) throws ReflectiveOperationException, IOException {
        YamlConfiguration description;
        try(InputStream in = loader.getResourceAsStream("plugin.yml")) {
            if(in == null) {
                throw new IOException("No plugin.yml");
            }
            description = YamlConfiguration.loadConfiguration(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        loadingPlugin = description.getString("name");
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getString("main"), true, loader).getDeclaredConstructor().newInstance();
        ConfigurationSection declared = description.getConfigurationSection("commands");
        if(declared != null) {
            for(String name : declared.getKeys(false)) {
                commands.put(name.toLowerCase(), new PluginCommand());
            }
        }
        plugins.add(plugin);
        return plugin;
    }

    public void enablePlugins() {
        for(JavaPlugin plugin : plugins) {
            plugin.onEnable();
        }
    }

    public void disablePlugins() {
        for(JavaPlugin plugin : plugins) {
            plugin.onDisable();
        }
    }

    /** "*" gives every permission. */
    public Player join(String name, String... permissions) {
        Player player = new Player(name, new HashSet<>(Arrays.asList(permissions)));
        players.put(name.toLowerCase(), player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public void quit(String name) {
        players.remove(name.toLowerCase());
    }

    /** Any letter case matches, as on the real server. */
    public Player getPlayerExact(String name) {
        return players.get(name.toLowerCase());
    }

    public Collection<Player> getOnlinePlayers() {
        return Collections.unmodifiableCollection(new ArrayList<>(players.values()));
    }

    /** False when no plugin declares the command. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        PluginCommand command = getPluginCommand(words[0]);
        if(command == null) {
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** Completions for the last word, which is empty when the line ends with a space. */
    public List<String> tabComplete(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ", -1);
        PluginCommand command = getPluginCommand(words[0]);
        if(command == null) {
            return Collections.emptyList();
        }
        return command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }
}
