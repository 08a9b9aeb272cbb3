/*
 * Handles the /money command by switching on its first argument to show balances, pay another
 * player, let staff set, take, give or reset balances, list the ten richest accounts, or print
 * help. Every branch reads and changes balances through plugin.balanceManager, formats amounts
 * with plugin.economyImplementer and reports through plugin.messageHandler, all reached through
 * the plugin object given at construction. Each subcommand checks permission, argument count,
 * account existence and amount, returning at the first failure with a message; only then does it
 * change a balance and notify the target if that player is online. onCommand returns true on every
 * path.
 */
package me.lorrivio.teconomy.Commands;

import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import me.lorrivio.teconomy.TEconomy;
import me.lorrivio.teconomy.Utilities.MessageHandler;

import org.bukkit.Bukkit;
import org.bukkit.command.BlockCommandSender;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

import static java.util.stream.Collectors.toMap;
import static org.bukkit.ChatColor.GREEN;
import static org.bukkit.ChatColor.WHITE;

public class moneyCommand implements CommandExecutor {

    /**
     * Shared plugin object whose public balanceManager, messageHandler and economyImplementer
     * fields are read on every call, so they must be set before a command runs; TEconomy assigns
     * them before it registers this executor.
     */
    private final TEconomy plugin;

    public moneyCommand(TEconomy plugin) {
        this.plugin = plugin;
    }

    /**
     * True only when Integer.parseInt accepts s: "12" and "-3" pass, while "1.5" and "3000000000"
     * (outside int range) fail.
     */
    public boolean isInteger(String s) {
        try {
            Integer.parseInt(s);
        } catch(NumberFormatException e) {
            return false;
        }
        return true;
    }

    /**
     * True when Double.parseDouble accepts s, which covers "1.5", "1e3", "NaN" and "Infinity";
     * this is why callers test for NaN after parsing.
     */
    public boolean isDouble(String s) {
        try {
            Double.parseDouble(s);
        } catch(NumberFormatException e) {
            return false;
        }
        return true;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        // With no subcommand, a player holding teco.check sees the balance stored under their own
        // name. Other senders have no account of their own, so they get the syntax message.
        if(args.length < 1) {
            if(sender instanceof Player) {
                if(!sender.hasPermission("teco.check")){
                    plugin.messageHandler.sendMessage(MessageHandler.MessageType.PERMISSION, sender);
                    return true;
                }
                plugin.messageHandler.sendMessage(MessageHandler.MessageType.INFO, "Your current balance is: " + GREEN + plugin.economyImplementer.format(plugin.balanceManager.getBalance(sender.getName())), sender);
            } else plugin.messageHandler.sendMessage(MessageHandler.MessageType.SYNTAX, sender);
            return true;
        }

        // Declared once for the whole switch but assigned only in the pay branch, where it holds
        // the paying player.
        Player p;
        // Only the lowercased copy is used for matching, so "CHECK" selects check. Any unmatched
        // word reaches default, which reads args[0] in its original case as an account name.
        switch(args[0].toLowerCase()) {
            case "check": {
                if(args.length == 2) {
                    // Only Player senders are tested against teco.check.others; the console and
                    // command blocks can check any account.
                    if(sender instanceof Player && !sender.hasPermission("teco.check.others")) {
                        plugin.messageHandler.sendMessage(MessageHandler.MessageType.PERMISSION, sender);
                        return true;
                    }
                    if(!(plugin.balanceManager.checkAccount(args[1]))){
                        plugin.messageHandler.sendMessage(MessageHandler.MessageType.WARNING,"That player does not exist!",sender);
                        return true;
                    }
                    plugin.messageHandler.sendMessage(MessageHandler.MessageType.INFO,args[1] + "'s current balance is: " + GREEN + plugin.economyImplementer.format(plugin.balanceManager.getBalance(args[1])),sender);
                    break;
                }
                // A bare "/money check" shows a player their own balance; a non-player has none,
                // so it gets the syntax message.
                if(args.length == 1){
                    if(sender instanceof Player){
                        plugin.messageHandler.sendMessage(MessageHandler.MessageType.INFO,"Your current balance is: " + GREEN + plugin.economyImplementer.format(plugin.balanceManager.getBalance(sender.getName())),sender);
                        break;
                    }
                    plugin.messageHandler.sendMessage(MessageHandler.MessageType.SYNTAX,sender);
                    return true;
                }
                // Three or more arguments after check fall through to here.
                plugin.messageHandler.sendMessage(MessageHandler.MessageType.SYNTAX,sender);
                break;
            }
            // "send" has no body of its own and falls through to pay.
            case "send":
            case "pay": {
                // Exactly three arguments are needed: the subcommand, the recipient's name and the
                // amount.
                if(args.length == 3) {
                    // Only players can pay, because the debit is taken from the sender's own name.
                    if(!(sender instanceof Player)) {
                        plugin.messageHandler.sendMessage(MessageHandler.MessageType.WARNING,"This command can only be used by players. Use '/money give' instead", sender);
                        return true;
                    }
                    p = (Player) sender;
                    if(!sender.hasPermission("teco.pay")){
                        plugin.messageHandler.sendMessage(MessageHandler.MessageType.PERMISSION,sender);
                        return true;
                    }
                    if(!(plugin.balanceManager.checkAccount(args[1]))){
                        plugin.messageHandler.sendMessage(MessageHandler.MessageType.WARNING,"That player does not exist!",sender);
                        return true;
                    }
                    // Rejects amount text that neither parser accepts, such as "ten".
                    if(!(isInteger(args[2])) && !(isDouble(args[2]))) {
                        plugin.messageHandler.sendMessage(MessageHandler.MessageType.SYNTAX,sender);
                        return true;
                    }
                    double amountToSend = Double.parseDouble(args[2]);
                    // NaN is tested on its own because every comparison with NaN is false, so it
                    // would slip past both bounds. Example: with minimumSend 1 and maxBalance
                    // 1000, "0.5" and "1001" are refused and "1" is sent.
                    if(Double.isNaN(amountToSend) || amountToSend < plugin.getConfig().getDouble("minimumSend") || amountToSend > plugin.getConfig().getDouble("maxBalance")){
                        plugin.messageHandler.sendMessage(MessageHandler.MessageType.WARNING,"The sent amount must be at least " + plugin.economyImplementer.format(plugin.getConfig().getDouble("minimumSend")) + "!",sender);
                        return true;
                    }
                    // The sender's funds are checked before anything is moved, and the debit below
                    // runs before the credit.
                    if(plugin.balanceManager.getBalance(sender.getName()) < amountToSend){
                        plugin.messageHandler.sendMessage(MessageHandler.MessageType.WARNING,"You don't have enough balance to send that amount!",sender);
                        return true;
                    }
                    // The sender is debited by their name and the recipient is credited under
                    // args[1] exactly as typed. A player paying themselves loses and regains the
                    // same amount, for a net change of zero.
                    plugin.balanceManager.removeBalance(sender.getName(),amountToSend);
                    plugin.balanceManager.addBalance(args[1],amountToSend);
                    plugin.messageHandler.sendMessage(MessageHandler.MessageType.INFO,"You have sent " + GREEN + plugin.economyImplementer.format(amountToSend) + WHITE + " to " + GREEN + args[1] + WHITE + "!",p);
                    // getPlayerExact returns null unless a player with exactly that name is
                    // online. An offline recipient is still credited but gets no message.
                    Player to = Bukkit.getPlayerExact(args[1]);
                    if(to == null) break;
                    // The recipient sees the sender's display name, not their account name.
                    plugin.messageHandler.sendMessage(MessageHandler.MessageType.INFO,"You have received " + GREEN + plugin.economyImplementer.format(amountToSend) + WHITE + " from " + GREEN + p.getDisplayName() + WHITE + "!",to);
                    break;
                }
                plugin.messageHandler.sendMessage(MessageHandler.MessageType.SYNTAX,sender);
                break;
            }
            case "set": {
                // For set, the permission test comes before the argument count, so a player
                // without teco.set gets the permission message even for malformed input.
                if((sender instanceof Player) && !(sender.hasPermission("teco.set"))) {
                    plugin.messageHandler.sendMessage(MessageHandler.MessageType.PERMISSION,sender);
                    return true;
                }
                if(args.length != 3) {
                    plugin.messageHandler.sendMessage(MessageHandler.MessageType.SYNTAX,sender);
                    return true;
                }
                if(!(plugin.balanceManager.checkAccount(args[1]))){
                    plugin.messageHandler.sendMessage(MessageHandler.MessageType.WARNING,"That player does not exist!",sender);
                    return true;
                }
                if(!isInteger(args[2]) && !isDouble(args[2])) {
                    plugin.messageHandler.sendMessage(MessageHandler.MessageType.SYNTAX,sender);
                    return true;
                }
                double amountToSet = Double.parseDouble(args[2]);
                // Only negative amounts and NaN are refused, so 0 is accepted and empties the
                // account.
                if(Double.isNaN(amountToSet) || amountToSet < 0) {
                    plugin.messageHandler.sendMessage(MessageHandler.MessageType.WARNING,"The amount must be positive!",sender);
                    return true;
                }
                plugin.balanceManager.setBalance(args[1], amountToSet);
                plugin.messageHandler.sendMessage(MessageHandler.MessageType.INFO,"You have set " + GREEN + args[1] + WHITE + "'s balance to " + GREEN + plugin.economyImplementer.format(amountToSet) + WHITE + "!",sender);
                // The target is told the new balance only if online.
                Player to = Bukkit.getPlayerExact(args[1]);
                if(to == null) break;
                plugin.messageHandler.sendMessage(MessageHandler.MessageType.INFO,"Your balance has been set to " + GREEN + plugin.economyImplementer.format(amountToSet) + WHITE + "!",to);
                break;
            }
            case "take":
            case "remove": {
                // Take and remove share one branch; console and command blocks skip the teco.take
                // test.
                if(sender instanceof Player && !sender.hasPermission("teco.take")) {
                    plugin.messageHandler.sendMessage(MessageHandler.MessageType.PERMISSION,sender);
                    return true;
                }
                if(args.length != 3) {
                    plugin.messageHandler.sendMessage(MessageHandler.MessageType.SYNTAX,sender);
                    return true;
                }
                if(!(plugin.balanceManager.checkAccount(args[1]))){
                    plugin.messageHandler.sendMessage(MessageHandler.MessageType.WARNING,"That player does not exist!",sender);
                    return true;
                }
                if(!isInteger(args[2]) && !isDouble(args[2])) {
                    plugin.messageHandler.sendMessage(MessageHandler.MessageType.SYNTAX,sender);
                    return true;
                }
                double amountToRemove = Double.parseDouble(args[2]);
                // Here, as in set and give, the amount is checked only for NaN and sign; the
                // sender's funds are not involved.
                if(Double.isNaN(amountToRemove) || amountToRemove < 0) {
                    plugin.messageHandler.sendMessage(MessageHandler.MessageType.WARNING,"The amount must be positive!",sender);
                    return true;
                }
                // The amount is removed from args[1] as given, without comparing it to that
                // account's current balance first.
                plugin.balanceManager.removeBalance(args[1],amountToRemove);
                plugin.messageHandler.sendMessage(MessageHandler.MessageType.INFO,"You have removed " + GREEN + plugin.economyImplementer.format(amountToRemove) + WHITE + " of " + GREEN + args[1] + WHITE + "'s balance!",sender);
                Player to = Bukkit.getPlayerExact(args[1]);
                if(to == null) break;
                plugin.messageHandler.sendMessage(MessageHandler.MessageType.INFO,"An amount of " + GREEN + plugin.economyImplementer.format(amountToRemove) + WHITE + " balance has been removed from your account.",to);
                break;
            }
            case "give":
            case "add": {
                // Give and add share one branch; only Player senders need teco.give.
                if(sender instanceof Player && !sender.hasPermission("teco.give")) {
                    plugin.messageHandler.sendMessage(MessageHandler.MessageType.PERMISSION,sender);
                    return true;
                }
                if(args.length != 3) {
                    plugin.messageHandler.sendMessage(MessageHandler.MessageType.SYNTAX,sender);
                    return true;
                }
                if(!(plugin.balanceManager.checkAccount(args[1]))){
                    plugin.messageHandler.sendMessage(MessageHandler.MessageType.WARNING,"That player does not exist!",sender);
                    return true;
                }
                if(!isInteger(args[2]) && !isDouble(args[2])) {
                    plugin.messageHandler.sendMessage(MessageHandler.MessageType.SYNTAX,sender);
                    return true;
                }
                double amountToGive = Double.parseDouble(args[2]);
                // Zero passes this check and leaves the balance unchanged, though messages are
                // still sent.
                if(Double.isNaN(amountToGive) || amountToGive < 0) {
                    plugin.messageHandler.sendMessage(MessageHandler.MessageType.WARNING,"The amount must be positive!",sender);
                    return true;
                }
                // The amount is added to args[1] as given.
                plugin.balanceManager.addBalance(args[1], amountToGive);
                plugin.messageHandler.sendMessage(MessageHandler.MessageType.INFO,"You have added " + GREEN + plugin.economyImplementer.format(amountToGive) + WHITE + " to " + GREEN + args[1] + WHITE + "'s balance!",sender);
                Player to = Bukkit.getPlayerExact(args[1]);
                if(to == null) break;
                plugin.messageHandler.sendMessage(MessageHandler.MessageType.INFO,"An amount of " + GREEN + plugin.economyImplementer.format(amountToGive) + WHITE + " balance has been added to your account.",to);
                break;
            }
            case "reset": {
                // Reset takes exactly one target: a player name or "all".
                if(args.length != 2) {
                    plugin.messageHandler.sendMessage(MessageHandler.MessageType.SYNTAX,sender);
                    return true;
                }
                // "all" is matched before the account lookup, ignoring case, so an account
                // actually named "all" cannot be reset one at a time.
                if(args[1].equalsIgnoreCase("all")) {
                    // Players and command blocks are refused, so only other senders such as the
                    // console can wipe every account.
                    if(sender instanceof Player || sender instanceof BlockCommandSender) {
                        plugin.messageHandler.sendMessage(MessageHandler.MessageType.WARNING,"This command may only be ran from the console!",sender);
                        return true;
                    } else {
                        plugin.balanceManager.resetAll();
                        plugin.messageHandler.sendMessage(MessageHandler.MessageType.INFO,"You have reset all the existing accounts.",sender);
                    }
                    break;
                }
                // Resetting a single account needs teco.reset for players; this test comes after
                // the "all" branch, which uses the sender type instead.
                if(sender instanceof Player && !sender.hasPermission("teco.reset")) {
                    plugin.messageHandler.sendMessage(MessageHandler.MessageType.PERMISSION,sender);
                    return true;
                }
                if(!(plugin.balanceManager.checkAccount(args[1]))){
                    plugin.messageHandler.sendMessage(MessageHandler.MessageType.WARNING,"That player does not exist!",sender);
                    return true;
                }
                // Unlike set, take and give, reset does not notify the target.
                plugin.balanceManager.resetBalance(args[1]);
                plugin.messageHandler.sendMessage(MessageHandler.MessageType.INFO,"You have reset " + GREEN + args[1] + WHITE + "'s balance!",sender);
                break;
            }
            case "top": {
                if(args.length != 1) {
                    plugin.messageHandler.sendMessage(MessageHandler.MessageType.SYNTAX,sender);
                    return true;
                }
                if(sender instanceof Player && !sender.hasPermission("teco.top")) {
                    plugin.messageHandler.sendMessage(MessageHandler.MessageType.PERMISSION,sender);
                    return true;
                }
                // Reads the storage YAML directly. Each top-level key is taken as an account name
                // and its "Balance" child as the amount. A key with no Balance child reads as 0,
                // the getDouble default.
                FileConfiguration conf = plugin.getStorage();
                HashMap<String, Double> allPlayers = new HashMap<>();
                for(String key : conf.getConfigurationSection("").getKeys(false))
                    allPlayers.put(key, conf.getDouble(key + ".Balance"));
                // Sorts by balance, highest first, and collects into a LinkedHashMap so iteration
                // keeps that order. The merge function never runs because the keys come from a
                // HashMap and are unique. Example: {A=5, B=20, C=12} lists B, C, A. Equal balances
                // may appear in any order.
                Map<String, Double> sorted = allPlayers
                        .entrySet()
                        .stream()
                        .sorted(Map.Entry.<String, Double>comparingByValue(Comparator.reverseOrder()))
                        .collect(toMap(Map.Entry::getKey, Map.Entry::getValue, (e1, e2) -> e1, LinkedHashMap::new));
                plugin.messageHandler.sendMessage(MessageHandler.MessageType.INFO,GREEN + "Top 10 players:",sender);
                // x counts entries printed so far; the rank shown is x + 1.
                int x = 0;
                for(String key : sorted.keySet()) {
                    // Returns as soon as ten lines have been printed; with fewer accounts, the
                    // loop simply ends.
                    if(x >= 10)
                        return true;
                    plugin.messageHandler.sendMessage(MessageHandler.MessageType.INFO,GREEN + "" + (x + 1) + ". " + key + " - " + GREEN + plugin.economyImplementer.format(sorted.get(key)),sender);
                    x++;
                }
                break;
            }
            case "help": {
                // Counts the lines shown to a player so that an empty list can be reported.
                int availableCommands = 0;
                plugin.messageHandler.sendMessage(MessageHandler.MessageType.INFO,GREEN + "Available Commands:",sender);
                if(sender instanceof Player) {
                    // The three branches cover others-only, self-only and both check permissions.
                    // A player with neither gets no check line.
                    if(sender.hasPermission("teco.check.others") && !sender.hasPermission("teco.check")) {
                        plugin.messageHandler.sendMessage(MessageHandler.MessageType.INFO,GREEN + "/money check <player>" + WHITE + " - " + GREEN + "Show the specified player's balance",sender);
                        availableCommands++;

                    } else if(sender.hasPermission("teco.check") && !sender.hasPermission("teco.check.others")) {
                        plugin.messageHandler.sendMessage(MessageHandler.MessageType.INFO,GREEN + "/money check" + WHITE + " - " + GREEN + "Shows your balance",sender);
                        availableCommands++;

                    } else if(sender.hasPermission("teco.check.others") && sender.hasPermission("teco.check")) {
                        plugin.messageHandler.sendMessage(MessageHandler.MessageType.INFO,GREEN + "/money check [<player>]" + WHITE + " - " + GREEN + "Show yours or the specified player's balance",sender);
                        availableCommands++;

                    }
                    // Each remaining command line is shown only when the player holds its own
                    // permission node; each appears at most once.
                    if(sender.hasPermission("teco.pay")) {
                        plugin.messageHandler.sendMessage(MessageHandler.MessageType.INFO,GREEN + "/money pay <player> <amount>" + WHITE + " - " + GREEN + "Send balance to another player",sender);
                        availableCommands++;
                    }
                    if(sender.hasPermission("teco.take")) {
                        plugin.messageHandler.sendMessage(MessageHandler.MessageType.INFO,GREEN + "/money take <player> <amount>" + WHITE + " - " + GREEN + "Remove balance from another player's account",sender);
                        availableCommands++;
                    }
                    if(sender.hasPermission("teco.reset")) {
                        plugin.messageHandler.sendMessage(MessageHandler.MessageType.INFO,GREEN + "/money reset <player>" + WHITE + " - " + GREEN + "Reset a player's balance",sender);
                        availableCommands++;
                    }
                    if(sender.hasPermission("teco.top")) {
                        plugin.messageHandler.sendMessage(MessageHandler.MessageType.INFO,GREEN + "/money top" + WHITE + " - " + GREEN + "Show the top 10 players in balance",sender);
                        availableCommands++;
                    }
                    if(sender.hasPermission("teco.set")) {
                        plugin.messageHandler.sendMessage(MessageHandler.MessageType.INFO,GREEN + "/money set <player> <amount>" + WHITE + " - " + GREEN + "Set a player's balance",sender);
                        availableCommands++;
                    }
                    if(sender.hasPermission("teco.give")) {
                        plugin.messageHandler.sendMessage(MessageHandler.MessageType.INFO,GREEN + "/money give <player> <amount>" + WHITE + " - " + GREEN + "Give balance to another player",sender);
                        availableCommands++;
                    }
                    // Reached when the player holds none of the permissions listed above.
                    if(availableCommands == 0) {
                        plugin.messageHandler.sendMessage(MessageHandler.MessageType.WARNING,GREEN + "There is nothing to display",sender);
                    }
                    // Players stop here; the fixed list below is only for non-player senders.
                    break;
                }
                // Non-players get a fixed list with no permission tests. It leaves out pay, which
                // refuses non-player senders, and it adds reset all.
                plugin.messageHandler.sendMessage(MessageHandler.MessageType.INFO,"/money check <player> - Show the specified player's balance",sender);
                plugin.messageHandler.sendMessage(MessageHandler.MessageType.INFO,"/money take <player> <amount> - Remove balance from another player's account",sender);
                plugin.messageHandler.sendMessage(MessageHandler.MessageType.INFO,"/money reset <player/all> - Reset a player's balance or everyone's balance",sender);
                plugin.messageHandler.sendMessage(MessageHandler.MessageType.INFO,"/money top - Show the top 10 players in balance",sender);
                plugin.messageHandler.sendMessage(MessageHandler.MessageType.INFO,"/money set <player> <amount> - Set a player's balance",sender);
                plugin.messageHandler.sendMessage(MessageHandler.MessageType.INFO,"/money give <player> <amount> - Give balance to another player",sender);
                plugin.messageHandler.sendMessage(MessageHandler.MessageType.INFO,"/money help - Display this message",sender);
                break;
            }
            default:
                // An unknown subcommand is treated as an account name, so "/money Steve" shows
                // Steve's balance if that account exists.
                if(plugin.balanceManager.checkAccount(args[0])) {
                    plugin.messageHandler.sendMessage(MessageHandler.MessageType.INFO, GREEN + args[0] + WHITE + " has " + GREEN + plugin.economyImplementer.format(plugin.balanceManager.getBalance(args[0])),sender);
                    return true;
                }
                plugin.messageHandler.sendMessage(MessageHandler.MessageType.SYNTAX,sender);
                break;
        }
        // Returning true keeps Bukkit from printing the command's usage text; every message here
        // is sent directly.
        return true;
    }
}
