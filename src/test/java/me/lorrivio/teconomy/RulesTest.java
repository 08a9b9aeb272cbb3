/*
 * Checks the refusals and limits behind the subcommands: unknown players, missing permissions,
 * unparsable, NaN and negative amounts, the pay minimum and balance check, the maxBalance cap,
 * rounding to cents, console-only reset all and how messages are formatted. After most refusals
 * the stored balance is read back, so a refused command must leave ecoStorage.yml as it was.
 */
package me.lorrivio.teconomy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

/**
 * The rules and error paths that the /money subcommands and the Economy service rest on.
 */
class RulesTest extends ServerFixture {

    @Test
    void unknownPlayerIsRefusedAndGetsNoAccount() {
        // An unknown name is refused and must not leave an account behind in ecoStorage.yml.
        console("money give Nobody 5");
        assertEquals("That player does not exist!", lastLog());
        // A lone unknown name is not treated as check; it falls back to the syntax message.
        console("money Nobody");
        assertEquals("Invalid syntax! Use '/money help' for more information", lastLog());
        assertFalse(storedAccount("Nobody"));
    }

    @Test
    void missingPermissionChangesNothing() {
        Player steve = server.join("Steve", "teco.check");
        server.dispatchCommand(steve, "money set Steve 500");
        assertEquals("[TEconomy] You do not have the required permission to use this command!", lastChat(steve));
        assertEquals(100.0, stored("Steve"));

        // teco.check covers only one's own balance; check with a name, even one's own, is refused
        // without more.
        server.dispatchCommand(steve, "money check Steve");
        assertEquals("[TEconomy] You do not have the required permission to use this command!", lastChat(steve));
    }

    @Test
    void amountsThatAreNotNumbersOrNaNAreRefused() {
        Player steve = server.join("Steve", "teco.pay");
        server.join("Alex");
        // A word that isn't a number gives the syntax message.
        console("money give Steve lots");
        assertEquals("Invalid syntax! Use '/money help' for more information", lastLog());
        // NaN parses as a double yet is still refused, through the positive-amount check for give
        // and the $1.00 minimum for pay.
        console("money give Steve NaN");
        assertEquals("The amount must be positive!", lastLog());
        server.dispatchCommand(steve, "money pay Alex NaN");
        assertEquals("[TEconomy] The sent amount must be at least $1.00!", lastChat(steve));
        assertEquals(100.0, stored("Steve"));
        assertEquals(100.0, stored("Alex"));
    }

    @Test
    void payRefusesBelowMinimumAboveBalanceAndFromConsole() {
        Player steve = server.join("Steve", "teco.pay");
        server.join("Alex");
        // 0.5 is under the $1.00 minimum and 100.01 is one cent over Steve's 100.
        server.dispatchCommand(steve, "money pay Alex 0.5");
        assertEquals("[TEconomy] The sent amount must be at least $1.00!", lastChat(steve));
        server.dispatchCommand(steve, "money pay Alex 100.01");
        assertEquals("[TEconomy] You don't have enough balance to send that amount!", lastChat(steve));
        // The console has no balance to pay from, so it is pointed to give.
        console("money pay Alex 5");
        assertEquals("This command can only be used by players. Use '/money give' instead", lastLog());
        assertEquals(100.0, stored("Steve"));
        assertEquals(100.0, stored("Alex"));
    }

    @Test
    void negativeAmountsAreRefusedBySetTakeAndGive() {
        server.join("Steve");
        for(String subcommand : new String[] {"set", "take", "give"}) {
            log.clear();
            console("money " + subcommand + " Steve -5");
            assertEquals("The amount must be positive!", lastLog());
        }
        assertEquals(100.0, stored("Steve"));
    }

    @Test
    void balancesAreCappedAtMaxBalanceAndFlooredAtZero() {
        // Changed only in memory, never saved to config.yml, so the test relies on the plugin
        // reading maxBalance from getConfig when a balance changes.
        plugin.getConfig().set("maxBalance", 1000.0);
        server.join("Steve");
        console("money set Steve 5000");
        // Setting 5000 is cut to 1000, and giving 5000 more still leaves 1000.
        assertEquals(1000.0, stored("Steve"));
        console("money give Steve 5000");
        // This reads the in-memory balance rather than the file.
        assertEquals(1000.0, plugin.balanceManager.getBalance("Steve"));
        console("money take Steve 2500");
        // Taking 2500 from 1000 stops at 0 instead of going to -1500.
        assertEquals(0.0, stored("Steve"));
    }

    @Test
    void amountsAreRoundedToCents() {
        server.join("Steve");
        console("money set Steve 12.3456");
        // 12.3456 becomes 12.35.
        assertEquals(12.35, stored("Steve"));
        console("money give Steve 0.004");
        // 0.004 rounds to nothing, so the balance stays at 12.35.
        assertEquals(12.35, stored("Steve"));
    }

    @Test
    void resetAllIsRefusedForPlayers() {
        // "*" passes every permission check, so the refusal comes from the sender being a player,
        // not from permissions.
        Player admin = server.join("Admin", "*");
        console("money set Admin 5");
        server.dispatchCommand(admin, "money reset all");
        assertEquals("[TEconomy] This command may only be ran from the console!", lastChat(admin));
        assertEquals(5.0, stored("Admin"));
    }

    @Test
    void playersGetPrefixAndColoursWhileConsoleLinesArePlain() {
        plugin.getConfig().set("prefix", "&6[Eco]");
        Player steve = server.join("Steve", "teco.check");
        server.dispatchCommand(steve, "money");
        // The raw line with colours kept: the configured &6 prefix is translated to a colour code
        // and gets a trailing space, wrapped in the green and white codes around the text.
        assertEquals(ChatColor.GREEN + "\u00A76[Eco] " + ChatColor.WHITE + "Your current balance is: " + ChatColor.GREEN + "$100.00", steve.getReceived().get(0));

        console("money check Steve");
        // Console lines carry neither the prefix nor colours.
        assertEquals("Steve's current balance is: $100.00", lastLog());
    }

    @Test
    void currencyPositionFlippedPutsTheSymbolFirst() {
        assertEquals("$5.00", plugin.economyImplementer.format(5));
        // The default config puts the symbol first; false moves it after the number.
        plugin.getConfig().set("currencyPositionFlipped", false);
        assertEquals("5.00$", plugin.economyImplementer.format(5));
    }
}
