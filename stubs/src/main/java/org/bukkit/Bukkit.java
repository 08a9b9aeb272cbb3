// Stand-in for Bukkit's static access to the running server.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;

public final class Bukkit {
    private static Server server;

    private Bukkit() {
    }

    public static Server getServer() {
        return server;
    }

    /**
     * Overwrites any server; Bukkit throws once one is set.
     */
    public static void setServer(Server server) {
        Bukkit.server = server;
    }

    public static Player getPlayerExact(String name) {
        return server.getPlayerExact(name);
    }

    public static Collection<? extends Player> getOnlinePlayers() {
        return server.getOnlinePlayers();
    }
}
