// Stand-in for Bukkit's BlockCommandSender: a command block running a command.
package org.bukkit.command;

public interface BlockCommandSender extends CommandSender {
}
