/*
 * Registers the plugin's economyImplementer with the server's services manager under Vault's
 * Economy interface at Normal priority, so other plugins can fetch it with load(Economy.class);
 * unhook removes it again by the same interface and instance.
 */
package me.lorrivio.teconomy.Utilities;

import java.util.logging.Level;

import me.lorrivio.teconomy.TEconomy;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.plugin.ServicePriority;

/**
 * Offers the plugin's EconomyImplementer to other plugins as Vault's Economy service.
 */
public class VaultHook {
    private final TEconomy plugin;

    public VaultHook(TEconomy plugin) {
        this.plugin = plugin;
    }

    public void hook() {
        plugin.getServer().getServicesManager().register(Economy.class, plugin.economyImplementer, plugin, ServicePriority.Normal);
        plugin.getLogger().log(Level.INFO, "Registered as Vault's economy provider");
    }

    public void unhook() {
        // The field is read again here, so it must still hold the registered instance for the
        // removal to match it.
        plugin.getServer().getServicesManager().unregister(Economy.class, plugin.economyImplementer);
    }
}
