/*
 * Suggests arguments for the plugin's command. The first argument is a subcommand, and the second,
 * for subcommands that target someone, is an online player's name. Player senders see only the
 * subcommands their permissions allow, while any other sender is offered the full list. Anything
 * beyond the second argument, or an unknown first argument, gets an empty list.
 */
package me.lorrivio.teconomy.Utilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class TabCompletion implements TabCompleter {
    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {

        if(args.length == 1) {
            List<String> completions = new ArrayList<String>();
            // Aliases share a permission: teco.pay unlocks send and pay, teco.take unlocks take
            // and remove, and teco.give unlocks give and add. help needs no permission.
            if(sender instanceof Player) {
                if(sender.hasPermission("teco.check")) {
                    completions.add("check");
                }
                if(sender.hasPermission("teco.pay")) {
                    completions.add("send");
                    completions.add("pay");
                }
                if(sender.hasPermission("teco.set")) {
                    completions.add("set");
                }
                if(sender.hasPermission("teco.take")) {
                    completions.add("take");
                    completions.add("remove");
                }
                if(sender.hasPermission("teco.give")) {
                    completions.add("give");
                    completions.add("add");
                }
                if(sender.hasPermission("teco.reset")) {
                    completions.add("reset");
                }
                if(sender.hasPermission("teco.top")){
                    completions.add("top");
                }
                completions.add("help");
            }else {
                // Non-player senders, such as the console, get every subcommand without permission
                // checks.
                completions.add("check");
                completions.add("send");
                completions.add("pay");
                completions.add("set");
                completions.add("take");
                completions.add("remove");
                completions.add("give");
                completions.add("add");
                completions.add("reset");
                completions.add("top");
                completions.add("help");
            }
            return completions;
        }

        if (args.length == 2) {
            List<String> completions = new ArrayList<String>();
            // The match is case-sensitive, so Check or PAY gets no names and falls through to the
            // empty result.
            switch (args[0]) {
                case "check":
                case "send":
                case "pay":
                case "remove":
                case "take":
                case "set":
                case "add":
                case "give":
                    // Names come only from players online now, so accounts of offline players are
                    // not suggested.
                    for (Player player : Bukkit.getOnlinePlayers()) {
                        completions.add(player.getName());
                    }
                    return completions;
                case "help":
                case "top":
                    // These take no player, so nothing is suggested.
                    return completions;
                case "reset": {
                    for (Player player : Bukkit.getOnlinePlayers()) {
                        completions.add(player.getName());
                    }
                    // reset also accepts all as a target, alongside single player names.
                    completions.add("all");
                    return completions;
                }
            }
        }

        // An empty list, rather than null, keeps Bukkit from falling back to its default
        // player-name suggestions.
        return Collections.emptyList();
    }
}
