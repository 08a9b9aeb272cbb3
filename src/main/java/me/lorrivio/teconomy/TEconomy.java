/*
 * Bukkit plugin entry point. On enable it writes the default config and the storage file if they
 * are missing, creates the message handler, economy implementer, balance manager and Vault hook,
 * hooks into Vault, and registers the money command executor, tab completer and join listener. On
 * disable it unhooks from Vault.
 */
package me.lorrivio.teconomy;

import java.io.File;

import me.lorrivio.teconomy.Commands.moneyCommand;
import me.lorrivio.teconomy.Events.playerJoinEvent;
import me.lorrivio.teconomy.Utilities.BalanceManager;
import me.lorrivio.teconomy.Utilities.EconomyImplementer;
import me.lorrivio.teconomy.Utilities.MessageHandler;
import me.lorrivio.teconomy.Utilities.TabCompletion;
import me.lorrivio.teconomy.Utilities.VaultHook;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

@SuppressWarnings("FieldCanBeLocal")
public final class TEconomy extends JavaPlugin {

    private final File storageFile = new File(this.getDataFolder(), "ecoStorage.yml");
    /**
     * Loaded once at construction, before onEnable's default copy; getStorage always
     * returns this same object.
     */
    private final FileConfiguration storage = YamlConfiguration.loadConfiguration(storageFile);

    public EconomyImplementer economyImplementer;
    private VaultHook vaultHook;
    public BalanceManager balanceManager;
    public MessageHandler messageHandler;

    public File getStorageFile(){
        return this.storageFile;
    }

    public FileConfiguration getStorage(){
        return this.storage;
    }

    @Override
    public void onEnable() {

        saveDefaultConfig();

        // With replace set to false, saveResource copies the bundled ecoStorage.yml only when no
        // file exists, so existing balances are never overwritten.
        if(!storageFile.exists()) saveResource("ecoStorage.yml", false);

        this.messageHandler = new MessageHandler(this);
        this.economyImplementer = new EconomyImplementer(this);
        // The handlers are built before the command is registered because moneyCommand reads these
        // fields on every call.
        this.balanceManager = new BalanceManager(this);
        this.vaultHook = new VaultHook(this);

        this.vaultHook.hook();

        // getCommand returns null if "money" is not declared in plugin.yml.
        getCommand("money").setExecutor(new moneyCommand(this));
        getCommand("money").setTabCompleter(new TabCompletion());
        this.getServer().getPluginManager().registerEvents(new playerJoinEvent(this), this);
    }

    @Override
    public void onDisable() {
       this.vaultHook.unhook();
    }
}
