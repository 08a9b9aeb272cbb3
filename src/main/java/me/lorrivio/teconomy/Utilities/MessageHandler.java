/*
 * Sends plugin messages either to an in-game player, with the configured prefix and a colour set
 * by the message type, or to the plugin logger for any other sender. One overload covers the fixed
 * SYNTAX and PERMISSION texts; the other carries a caller's text for INFO, ERROR and WARNING. The
 * prefix has its '&' colour codes translated on each send.
 */
package me.lorrivio.teconomy.Utilities;

import java.util.logging.Level;

import me.lorrivio.teconomy.TEconomy;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class MessageHandler {
    private final TEconomy plugin;

    /**
     * The types are split between the overloads: SYNTAX and PERMISSION take no text, and the rest
     * carry one.
     */
    public enum MessageType {
        INFO,
        ERROR,
        WARNING,
        SYNTAX,
        PERMISSION
    }

    public MessageHandler(TEconomy plugin) {
        this.plugin = plugin;
    }

    public void sendMessage(MessageType type, CommandSender sender) {
        // Any type other than SYNTAX or PERMISSION is logged as a severe internal error and never
        // reaches the sender.
        if(type.equals(MessageType.SYNTAX)) {
            if(sender instanceof Player) {
                sender.sendMessage(ChatColor.DARK_RED + ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("prefix")) + " " + ChatColor.RED + "Invalid syntax! Use '/money help' for more information");
            }else {
                plugin.getLogger().log(Level.INFO, "Invalid syntax! Use '/money help' for more information");
            }
        }else if(type.equals(MessageType.PERMISSION)) {
            if(sender instanceof Player) {
                sender.sendMessage(ChatColor.DARK_RED + ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("prefix")) + " " + ChatColor.RED + "You do not have the required permission to use this command!");
            }else {
                // A non-player sender receives no permission text; the logger records a severe
                // internal error instead.
                plugin.getLogger().log(Level.SEVERE, "An internal error has occurred! Please contact the developer of the plugin about this issue (ERR_NUM_29)");
            }
        }else {
            plugin.getLogger().log(Level.SEVERE, "An internal error has occurred! Please contact the developer of the plugin about this issue (ERR_NUM_31)");
        }
    }

    public void sendMessage(MessageType type, String message, CommandSender sender) {
        // SYNTAX and PERMISSION match no case here, so nothing is sent or logged for them.
        switch(type) {
            case INFO:
                if(sender instanceof Player) {
                    // INFO keeps the message's own colour codes for players and strips them only
                    // for the log.
                    sender.sendMessage(ChatColor.GREEN + ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("prefix")) + " " + ChatColor.WHITE + message);
                }else {
                    plugin.getLogger().log(Level.INFO, ChatColor.stripColor(message));
                }
                break;
            case ERROR:
                if(sender instanceof Player) {
                    // ERROR and WARNING strip the message's colours so the whole text shows in the
                    // type's colour.
                    sender.sendMessage(ChatColor.DARK_RED + ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("prefix")) + " " + ChatColor.RED + ChatColor.stripColor(message));
                }else {
                    plugin.getLogger().log(Level.SEVERE, message);
                }
                break;
            case WARNING:
                if(sender instanceof Player) {
                    sender.sendMessage(ChatColor.YELLOW + ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("prefix")) + " " + ChatColor.WHITE + ChatColor.stripColor(message));
                }else {
                    plugin.getLogger().log(Level.WARNING, message);
                }
                break;
        }
    }
}
