package me.lorrivio.teconomy.Events;

import me.lorrivio.teconomy.TEconomy;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

/**
 * Makes an account for each joining player; createAccount leaves an existing one alone.
 */
public class playerJoinEvent implements Listener {
    private final TEconomy plugin;

    public playerJoinEvent(TEconomy plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        plugin.balanceManager.createAccount(event.getPlayer().getName());
    }
}
