/*
 * Drives the plugin end to end through the fixture's server: players join, commands run as a
 * player or as the console, and each test checks the chat line, the console log or the balance
 * read back from ecoStorage.yml. Every test starts on a fresh temporary plugins folder, so each
 * joining player begins at the starter amount of 100.0.
 */
package me.lorrivio.teconomy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import me.lorrivio.teconomy.Commands.moneyCommand;
import me.lorrivio.teconomy.Utilities.TabCompletion;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

/**
 * One test for each feature the plugin offers.
 */
class FeaturesTest extends ServerFixture {

    @Test
    void enableCopiesFilesBindsMoneyAndRegistersTheEconomy() {
        assertTrue(new File(plugin.getDataFolder(), "config.yml").isFile());
        assertTrue(new File(plugin.getDataFolder(), "ecoStorage.yml").isFile());
        assertTrue(server.getPluginCommand("money").getExecutor() instanceof moneyCommand);
        assertTrue(server.getPluginCommand("money").getTabCompleter() instanceof TabCompletion);
        // assertSame requires the registered provider to be the plugin's own instance, not just
        // any Economy.
        assertSame(plugin.economyImplementer, server.getServicesManager().load(Economy.class));

        // The fixture's stop disables again after this test, so onDisable runs twice here.
        server.disablePlugins();
        assertNull(server.getServicesManager().load(Economy.class));
    }

    @Test
    void joiningPlayerGetsStarterAmountOnce() {
        server.join("Steve");
        // stored reads ecoStorage.yml from disk, so the account must already be saved by the time
        // join returns.
        assertEquals(100.0, stored("Steve"));

        console("money set Steve 7");
        // Quitting and rejoining fires the join event again; the balance staying at 7 shows an
        // existing account is not reset to 100.
        server.quit("Steve");
        server.join("Steve");
        assertEquals(7.0, stored("Steve"));
    }

    @Test
    void moneyAloneShowsOwnBalanceOrSyntaxForConsole() {
        Player steve = server.join("Steve", "teco.check");
        server.dispatchCommand(steve, "money");
        // lastChat strips colour codes, so only the prefix, text and the two-decimal $100.00
        // format are compared.
        assertEquals("[TEconomy] Your current balance is: $100.00", lastChat(steve));

        console("money");
        // The console has no balance of its own, so a bare /money from it falls back to the syntax
        // message.
        assertEquals("Invalid syntax! Use '/money help' for more information", lastLog());
    }

    @Test
    void checkAndPlayerNameShowThatBalance() {
        server.join("Steve");
        Player admin = server.join("Admin", "teco.check.others");
        server.dispatchCommand(admin, "money check Steve");
        assertEquals("[TEconomy] Steve's current balance is: $100.00", lastChat(admin));

        // A lone player name acts like check, and the console gets a plain sentence without the
        // prefix.
        console("money Steve");
        assertEquals("Steve has $100.00", lastLog());
    }

    @Test
    void payMovesTheAmountAndTellsBoth() {
        Player steve = server.join("Steve", "teco.pay");
        Player alex = server.join("Alex");
        server.dispatchCommand(steve, "money pay Alex 25");

        // 100 - 25 = 75 for Steve and 100 + 25 = 125 for Alex, with each side told separately.
        assertEquals(75.0, stored("Steve"));
        assertEquals(125.0, stored("Alex"));
        assertEquals("[TEconomy] You have sent $25.00 to Alex!", lastChat(steve));
        assertEquals("[TEconomy] You have received $25.00 from Steve!", lastChat(alex));
    }

    @Test
    void setChangesTheStoredBalance() {
        Player steve = server.join("Steve");
        // 42.5 is stored unchanged and shown with two decimals as $42.50.
        console("money set Steve 42.5");
        assertEquals(42.5, stored("Steve"));
        assertEquals("[TEconomy] Your balance has been set to $42.50!", lastChat(steve));
    }

    @Test
    void takeRemovesFromTheStoredBalance() {
        server.join("Steve");
        console("money take Steve 30");
        // 100 - 30 = 70.
        assertEquals(70.0, stored("Steve"));
        assertEquals("You have removed $30.00 of Steve's balance!", lastLog());
    }

    @Test
    void giveAddsToTheStoredBalance() {
        server.join("Steve");
        console("money give Steve 50");
        // 100 + 50 = 150.
        assertEquals(150.0, stored("Steve"));
    }

    @Test
    void resetOneAndResetAllRestoreTheStarterAmount() {
        server.join("Steve");
        server.join("Alex");
        console("money set Steve 5");
        console("money set Alex 9");

        // Resetting one name restores only that account; Alex keeps 9.
        console("money reset Steve");
        assertEquals(100.0, stored("Steve"));
        assertEquals(9.0, stored("Alex"));

        console("money set Steve 5");
        // Here all is a keyword, not a player name, and every account returns to 100.
        console("money reset all");
        assertEquals(100.0, stored("Steve"));
        assertEquals(100.0, stored("Alex"));
    }

    @Test
    void topListsTenHighestFirst() {
        // Balances 1 to 12 give a known order, so P1 and P2 fall outside the top ten.
        for(int i = 1; i <= 12; i++) {
            server.join("P" + i);
            console("money set P" + i + " " + i);
        }
        log.clear();
        console("money top");

        // One header plus ten ranked lines makes 11 messages, with index 10 holding rank 10, P3 at
        // $3.00.
        assertEquals(11, log.size());
        assertEquals("Top 10 players:", log.get(0));
        assertEquals("1. P12 - $12.00", log.get(1));
        assertEquals("10. P3 - $3.00", log.get(10));
    }

    @Test
    void helpFollowsPermissionsForPlayersAndIsFixedForConsole() {
        Player steve = server.join("Steve", "teco.pay");
        server.dispatchCommand(steve, "money help");
        // Two lines in all, the last the pay entry, since Steve holds only teco.pay.
        assertEquals(2, steve.getReceived().size());
        assertEquals("[TEconomy] /money pay <player> <amount> - Send balance to another player", lastChat(steve));

        log.clear();
        console("money help");
        // The console passes every permission check, so it gets the full list of 8 lines.
        assertEquals(8, log.size());
        assertEquals("/money help - Display this message", lastLog());
    }

    @Test
    void tabCompletionFollowsPermissionsAndOffersAllForReset() {
        Player steve = server.join("Steve", "teco.check", "teco.top");
        // Only subcommands Steve holds a permission for are offered, then help, in this order.
        assertEquals(List.of("check", "top", "help"), server.tabComplete(steve, "money "));
        // The trailing space leaves an empty last word, so online names are offered, followed by
        // all.
        assertEquals(List.of("Steve", "all"), server.tabComplete(steve, "money reset "));
    }

    @Test
    void economyServiceWorksForOtherPlugins() {
        server.join("Steve");
        Economy economy = server.getServicesManager().load(Economy.class);

        // Depositing 20 gives 120, and withdrawing 30 then leaves 90, which the response's balance
        // field reports.
        economy.depositPlayer("Steve", 20);
        assertEquals(120.0, stored("Steve"));
        assertEquals(90.0, economy.withdrawPlayer("Steve", 30).balance);
        assertEquals(90.0, economy.getBalance("Steve"));
        // has is inclusive: 90 of 90 passes, while 90.01 fails.
        assertTrue(economy.has("Steve", 90));
        assertFalse(economy.has("Steve", 90.01));
        assertTrue(economy.hasAccount("Steve"));
        // A name that never joined has no account.
        assertFalse(economy.hasAccount("Nobody"));
        assertEquals("$2.50", economy.format(2.5));
    }
}
