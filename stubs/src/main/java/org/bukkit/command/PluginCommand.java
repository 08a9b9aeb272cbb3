// Stand-in for Bukkit's PluginCommand: a command declared in plugin.yml, run through its executor
// and completed through its tab completer.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class PluginCommand extends Command {
    private CommandExecutor executor;
    private TabCompleter completer;

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public CommandExecutor getExecutor() {
        return executor;
    }

    public void setTabCompleter(TabCompleter completer) {
        this.completer = completer;
    }

    public TabCompleter getTabCompleter() {
        return completer;
    }

    public boolean execute(CommandSender sender, String label, String[] args) {
        return executor.onCommand(sender, this, label, args);
    }

    /** Where the completer gives null, the online players whose names start with the last word. */
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        List<String> completions = completer == null ? null : completer.onTabComplete(sender, this, alias, args);
        if(completions != null) {
            return completions;
        }
        String last = args.length == 0 ? "" : args[args.length - 1].toLowerCase();
        List<String> names = new ArrayList<>();
        for(Player player : Bukkit.getOnlinePlayers()) {
            if(player.getName().toLowerCase().startsWith(last)) {
                names.add(player.getName());
            }
        }
        return names;
    }
}
