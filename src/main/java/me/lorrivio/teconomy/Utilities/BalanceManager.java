/*
 * Keeps each player's money in the plugin's storage configuration, with one section per player
 * name holding a Balance value, and writes the whole storage file after every change. Each method
 * that reads or changes a single balance, apart from checkAccount, first calls createAccount, so
 * touching an unknown name creates that account at the configured starterAmount. setBalance holds
 * amounts between 0 and maxBalance, and reads clamp values left above a lowered maxBalance. Save
 * failures are printed and swallowed, so the in-memory value stays changed even when the file
 * write fails.
 */
package me.lorrivio.teconomy.Utilities;

import java.io.IOException;

import me.lorrivio.teconomy.TEconomy;

public class BalanceManager {
    private final TEconomy plugin;

    public BalanceManager(TEconomy plugin) {
        this.plugin = plugin;
    }

    /**
     * Returns true only when a section named after the player already exists, and never creates
     * one.
     */
    public boolean checkAccount(String playerName) {
        if(plugin.getStorage().isConfigurationSection(playerName)) {
            return true;
        }

        return false;
    }

    public void createAccount(String playerName) {
        // Preventing duplicate accounts from being made
        if(plugin.getStorage().isConfigurationSection(playerName)) {
            return;
        }

        // A new account gets starterAmount as configured, without the rounding or maxBalance clamp
        // that setBalance applies.
        plugin.getStorage().set(playerName + ".Balance", plugin.getConfig().getDouble("starterAmount"));

        try {
            plugin.getStorage().save(plugin.getStorageFile());
        }catch(IOException err) {
            err.printStackTrace();
        }
    }

    public double addBalance(String playerName, double amount) {
        createAccount(playerName);

        // Clamp balances stored while maxBalance was higher
        if(getBalance(playerName) >= plugin.getConfig().getDouble("maxBalance")) {
            setBalance(playerName, plugin.getConfig().getDouble("maxBalance"));
        }

        // Account for users trying to use this method to remove currency
        if(amount < 0) {
            amount = 0;
        }

        // Rounds to cents: for example, 2.346 becomes 234.6, which rounds to 235 and gives 2.35.
        amount = (double)Math.round(amount * 100 ) / 100;

        double oldBalance = plugin.getStorage().getDouble(playerName + ".Balance");
        // The sum is written without a maxBalance cap; getBalance clamps it on the next read.
        plugin.getStorage().set(playerName + ".Balance", oldBalance + amount);

        try {
            plugin.getStorage().save(plugin.getStorageFile());
        }catch(IOException err) {
            err.printStackTrace();
        }

        // Returns the balance read before the deposit, which callers use to build their response.
        return oldBalance;
    }

    public void setBalance(String playerName, double amount) {
        createAccount(playerName);

        // Clamps to the range 0 to maxBalance before rounding: -5 becomes 0, and with maxBalance
        // 1000, 1500 becomes 1000.
        if(amount < 0) {
            amount = 0;
        }

        if(amount > plugin.getConfig().getDouble("maxBalance")){
            amount = plugin.getConfig().getDouble("maxBalance");
        }

        amount = (double)Math.round(amount * 100 ) / 100;

        plugin.getStorage().set(playerName + ".Balance", amount);

        try {
            plugin.getStorage().save(plugin.getStorageFile());
        }catch(IOException err) {
            err.printStackTrace();
        }
    }

    public double removeBalance(String playerName, double amount) {
        createAccount(playerName);

        // Clamp balances greater than the current maxBalance
        if(getBalance(playerName) >= plugin.getConfig().getDouble("maxBalance")) {
            setBalance(playerName, plugin.getConfig().getDouble("maxBalance"));
        }

        // Account for users using this method to add to their balances and bad precision
        amount = (double)Math.round(amount * 100 ) / 100;

        if(amount < 0) {
            amount = 0;
        }

        double oldBalance = plugin.getStorage().getDouble(playerName + ".Balance");
        // The difference is rounded to three decimals, and a result below zero is replaced with 0.
        // For example, balance 10 minus 25 gives -15 and stores 0.00.
        plugin.getStorage().set(playerName + ".Balance", (double)Math.round((oldBalance - amount) * 1000) / 1000);

        if(plugin.getStorage().getDouble(playerName + ".Balance") < 0) {
            plugin.getStorage().set(playerName + ".Balance", 0.00);
        }

        try {
            plugin.getStorage().save(plugin.getStorageFile());
        }catch(IOException err) {
            err.printStackTrace();
        }

        // Returns the balance read before the withdrawal.
        return oldBalance;
    }

    public double getBalance(String playerName) {
        // Creates the account if needed, so even a plain read can add a new player entry and save
        // the file.
        createAccount(playerName);

        // Clamp balances greater than the current maxBalance
        if(plugin.getStorage().getDouble(playerName + ".Balance") > plugin.getConfig().getDouble("maxBalance")) {
            // This clamp only changes the in-memory storage and is not saved here; it reaches the
            // file with the next save made by another method.
            plugin.getStorage().set(playerName + ".Balance" , plugin.getConfig().getDouble("maxBalance"));
        }
        return (double)Math.round(plugin.getStorage().getDouble(playerName + ".Balance") * 100) / 100;
    }

    public void resetAll() {
        // Walks the top-level keys of the root section, which are the account names, and saves the
        // file once per account.
        for(String playerName : plugin.getStorage().getConfigurationSection("").getKeys(false)) {
            plugin.getStorage().set(playerName + ".Balance", plugin.getConfig().getDouble("starterAmount"));

            try {
                plugin.getStorage().save(plugin.getStorageFile());
            }catch (IOException err) {
                err.printStackTrace();
            }
        }
    }

    public void resetBalance(String playerName) {
        createAccount(playerName);

        if(getBalance(playerName) >= plugin.getConfig().getDouble("maxBalance")) {
            setBalance(playerName, plugin.getConfig().getDouble("maxBalance"));
        }

        // Whatever the clamp above left, the balance ends at starterAmount.
        plugin.getStorage().set(playerName + ".Balance", plugin.getConfig().getDouble("starterAmount"));

        try {
            plugin.getStorage().save(plugin.getStorageFile());
        }catch(IOException err) {
            err.printStackTrace();
        }
    }
}
