// Stand-in for Bukkit's Player: a name, the permissions given at join ("*" gives all), and the chat
// it is sent, printed as "[<name>] <text>" without colour codes.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender, OfflinePlayer {
    private final String name;
    private final Set<String> permissions;
    private final List<String> received = new ArrayList<>();

    public Player(String name, Set<String> permissions) {
        this.name = name;
        this.permissions = permissions;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return name;
    }

    @Override
    public boolean hasPermission(String permission) {
        return permissions.contains("*") || permissions.contains(permission);
    }

    @Override
    public void sendMessage(String message) {
        received.add(message);
        System.out.println("[" + name + "] " + ChatColor.stripColor(message));
    }

    /** Every chat line sent to this player, colour codes kept. */
    public List<String> getReceived() {
        return received;
    }
}
