/*
 * Adapts BalanceManager to Vault's Economy interface so other plugins can query and move money.
 * Accounts are keyed by player name: OfflinePlayer overloads pass getName(), and each
 * world-specific overload ignores the world and uses the same single balance. Balance reads, has
 * checks, deposits and withdrawals go through BalanceManager, which creates a missing account on
 * first use, while hasAccount uses checkAccount and never creates one. Currency names and the
 * symbol are read from the plugin config on each call.
 */
package me.lorrivio.teconomy.Utilities;

import java.util.List;
import java.util.Locale;

import me.lorrivio.teconomy.TEconomy;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.OfflinePlayer;

public class EconomyImplementer implements Economy {
    private final TEconomy plugin;

    public EconomyImplementer(TEconomy plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public String getName() {
        return "TEconomy";
    }

    @Override
    public boolean hasBankSupport() {
        return false;
    }

    @Override
    public int fractionalDigits() {
        // Two digits matches BalanceManager, which rounds amounts to cents.
        return 2;
    }

    @Override
    public String format(double amount) {
        // Puts the symbol before the amount when currencyPositionFlipped is true, otherwise after
        // it. The amount is printed with two decimals, e.g. 5.00.
        if(plugin.getConfig().getBoolean("currencyPositionFlipped")) {
            // Locale.ROOT keeps the decimal separator a dot whatever the server's default locale
            // is. For example, 1234.5 with symbol $ gives $1234.50 here.
            return plugin.getConfig().getString("currencySymbol") + String.format(Locale.ROOT, "%.2f", amount);
        }else {
            return String.format(Locale.ROOT, "%.2f", amount) + plugin.getConfig().getString("currencySymbol");
        }
    }

    @Override
    public String currencyNamePlural() {
        return plugin.getConfig().getString("currencyNamePlural");
    }

    @Override
    public String currencyNameSingular() {
        return plugin.getConfig().getString("currencyNameSingular");
    }

    @Override
    public boolean hasAccount(String playerName) {
        // Only checks for an existing section, so asking never creates an account.
        return plugin.balanceManager.checkAccount(playerName);
    }

    @Override
    public boolean hasAccount(OfflinePlayer offlinePlayer) {
        // Looks the account up by the name that OfflinePlayer.getName() reports.
        return plugin.balanceManager.checkAccount(offlinePlayer.getName());
    }

    @Override
    public boolean hasAccount(String playerName, String worldName) {
        // The world name is unused, so all worlds share one account.
        return plugin.balanceManager.checkAccount(playerName);
    }

    @Override
    public boolean hasAccount(OfflinePlayer offlinePlayer, String worldName) {
        return plugin.balanceManager.checkAccount(offlinePlayer.getName());
    }

    @Override
    public double getBalance(String playerName) {
        // BalanceManager.getBalance already creates a missing account and rounds to cents; the
        // value is rounded to cents once more here.
        return (double)Math.round(plugin.balanceManager.getBalance(playerName) * 100) / 100;
    }

    @Override
    public double getBalance(OfflinePlayer offlinePlayer) {
        // Same lookup as the name overload, using the player's name.
        return (double)Math.round(plugin.balanceManager.getBalance(offlinePlayer.getName()) * 100) / 100;
    }

    @Override
    public double getBalance(String playerName, String worldName) {
        return (double)Math.round(plugin.balanceManager.getBalance(playerName) * 100) / 100;
    }

    @Override
    public double getBalance(OfflinePlayer offlinePlayer, String worldName) {
        return (double)Math.round(plugin.balanceManager.getBalance(offlinePlayer.getName()) * 100) / 100;
    }

    @Override
    public boolean has(String playerName, double amount) {
        // A negative amount is tested as zero, so the check passes whenever the balance is at
        // least 0.
        if(amount < 0) {
            amount = 0;
        }
        // getBalance may create the account, so a has check on an unknown name stores a new entry
        // at starterAmount.
        return plugin.balanceManager.getBalance(playerName) >= amount;
    }

    @Override
    public boolean has(OfflinePlayer offlinePlayer, double amount) {
        if(amount < 0) {
            amount = 0;
        }
        return plugin.balanceManager.getBalance(offlinePlayer.getName()) >= amount;
    }

    @Override
    public boolean has(String playerName, String worldName, double amount) {
        if(amount < 0) {
            amount = 0;
        }
        // The world name is ignored, as in the other overloads.
        return plugin.balanceManager.getBalance(playerName) >= amount;
    }

    @Override
    public boolean has(OfflinePlayer offlinePlayer, String worldName, double amount) {
        if(amount < 0) {
            amount = 0;
        }
        return plugin.balanceManager.getBalance(offlinePlayer.getName()) >= amount;
    }

    @Override
    public EconomyResponse withdrawPlayer(String playerName, double amount) {
        // The raw amount goes to removeBalance, which applies its own rounding and negative clamp;
        // the clamp below only shapes the reported values.
        double oldBalance = plugin.balanceManager.removeBalance(playerName, amount);
        if(amount < 0) {
            amount = 0;
        }
        // The response carries the balance from before the call and that balance minus the clamped
        // amount. For example, an old balance of 10 and an amount of 3 give 10 and 7.
        return new EconomyResponse(oldBalance, oldBalance - amount, EconomyResponse.ResponseType.SUCCESS, "An error occurred");
    }

    @Override
    public EconomyResponse withdrawPlayer(OfflinePlayer offlinePlayer, double amount) {
        // Behaves like the name overload, with the account found by getName().
        double oldBalance = plugin.balanceManager.removeBalance(offlinePlayer.getName(), amount);
        if(amount < 0) {
            amount = 0;
        }
        return new EconomyResponse(oldBalance, oldBalance - amount, EconomyResponse.ResponseType.SUCCESS, "An error occurred");
    }

    @Override
    public EconomyResponse withdrawPlayer(String playerName, String worldName, double amount) {
        double oldBalance = plugin.balanceManager.removeBalance(playerName, amount);
        if(amount < 0) {
            amount = 0;
        }
        return new EconomyResponse(oldBalance, oldBalance - amount, EconomyResponse.ResponseType.SUCCESS, "An error occurred");
    }

    @Override
    public EconomyResponse withdrawPlayer(OfflinePlayer offlinePlayer, String worldName, double amount) {
        double oldBalance = plugin.balanceManager.removeBalance(offlinePlayer.getName(), amount);
        if(amount < 0) {
            amount = 0;
        }
        return new EconomyResponse(oldBalance, oldBalance - amount, EconomyResponse.ResponseType.SUCCESS, "An error occurred");
    }

    @Override
    public EconomyResponse depositPlayer(String playerName, double amount) {
        // addBalance returns the balance from before the deposit, after any maxBalance clamp it
        // applied.
        double oldBalance = plugin.balanceManager.addBalance(playerName, amount);
        if(amount < 0) {
            amount = 0;
        }
        // Reports the old balance and the old balance plus the clamped amount. For example, 10 and
        // a deposit of 2.5 give 10 and 12.5.
        return new EconomyResponse(oldBalance, oldBalance + amount, EconomyResponse.ResponseType.SUCCESS, "An error occurred");
    }

    @Override
    public EconomyResponse depositPlayer(OfflinePlayer offlinePlayer, double amount) {
        double oldBalance = plugin.balanceManager.addBalance(offlinePlayer.getName(), amount);
        if(amount < 0) {
            amount = 0;
        }
        return new EconomyResponse(oldBalance, oldBalance + amount, EconomyResponse.ResponseType.SUCCESS, "An error occurred");
    }

    @Override
    public EconomyResponse depositPlayer(String playerName, String worldName, double amount) {
        // The world name is ignored, so this deposits into the single shared account.
        double oldBalance = plugin.balanceManager.addBalance(playerName, amount);
        if(amount < 0) {
            amount = 0;
        }
        return new EconomyResponse(oldBalance, oldBalance + amount, EconomyResponse.ResponseType.SUCCESS, "An error occurred");
    }

    @Override
    public EconomyResponse depositPlayer(OfflinePlayer offlinePlayer, String worldName, double amount) {
        double oldBalance = plugin.balanceManager.addBalance(offlinePlayer.getName(), amount);
        if(amount < 0) {
            amount = 0;
        }
        return new EconomyResponse(oldBalance, oldBalance + amount, EconomyResponse.ResponseType.SUCCESS, "An error occurred");
    }

    /**
     * Banks are not modelled: hasBankSupport reports false and each bank method here returns null.
     */
    @Override
    public EconomyResponse createBank(String bankName, String playerName) {
        return null;
    }

    @Override
    public EconomyResponse createBank(String bankName, OfflinePlayer offlinePlayer) {
        return null;
    }

    @Override
    public EconomyResponse deleteBank(String bankName) {
        return null;
    }

    @Override
    public EconomyResponse bankBalance(String bankName) {
        return null;
    }

    @Override
    public EconomyResponse bankHas(String bankName, double amount) {
        return null;
    }

    @Override
    public EconomyResponse bankWithdraw(String bankName, double amount) {
        return null;
    }

    @Override
    public EconomyResponse bankDeposit(String bankName, double amount) {
        return null;
    }

    @Override
    public EconomyResponse isBankOwner(String bankName, String playerName) {
        return null;
    }

    @Override
    public EconomyResponse isBankOwner(String bankName, OfflinePlayer offlinePlayer) {
        return null;
    }

    @Override
    public EconomyResponse isBankMember(String bankName, String playerName) {
        return null;
    }

    @Override
    public EconomyResponse isBankMember(String bankName, OfflinePlayer offlinePlayer) {
        return null;
    }

    @Override
    public List<String> getBanks() {
        return null;
    }

    @Override
    public boolean createPlayerAccount(String playerName) {
        // Returns true even when the account already existed, since createAccount skips duplicates
        // without error.
        plugin.balanceManager.createAccount(playerName);
        return true;
    }

    @Override
    public boolean createPlayerAccount(OfflinePlayer offlinePlayer) {
        plugin.balanceManager.createAccount(offlinePlayer.getName());
        return true;
    }

    @Override
    public boolean createPlayerAccount(String playerName, String worldName) {
        plugin.balanceManager.createAccount(playerName);
        // The world name is ignored, as with the other overloads.
        return true;
    }

    @Override
    public boolean createPlayerAccount(OfflinePlayer offlinePlayer, String worldName) {
        plugin.balanceManager.createAccount(offlinePlayer.getName());
        return true;
    }
}
