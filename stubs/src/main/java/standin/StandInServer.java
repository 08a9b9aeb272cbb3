// Stand-in for a Minecraft server's console, not the real host: loads each jar in ./plugins,
// enables it, then takes console lines from standard input until "stop" or the end of input.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;

public class StandInServer {

    public static void main(String[] args) throws Exception {
        File pluginsFolder = new File("plugins");
        Server server = new Server(pluginsFolder);
        File[] jars = pluginsFolder.listFiles((dir, name) -> name.endsWith(".jar"));
        if(jars != null) {
            for(File jar : jars) {
                // Each jar gets a plain URLClassLoader under this class's loader, where Bukkit
                // uses its own plugin class loader.
                server.loadPlugin(new URLClassLoader(new URL[] {jar.toURI().toURL()}, StandInServer.class.getClassLoader()));
            }
        }
        server.enablePlugins();

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        // Here "stop" ends the loop directly, and no command is dispatched for it.
        while((line = in.readLine()) != null && !line.trim().equals("stop")) {
            if(line.isBlank()) {
                continue;
            }
            try {
                run(server, line.stripLeading());
            }catch(RuntimeException err) {
                // As the real console does, an error in one line does not stop the server
                err.printStackTrace(System.out);
            }
        }
        server.disablePlugins();
    }

    private static void run(Server server, String line) {
        String[] words = line.split(" ");
        String rest = words.length > 1 ? line.substring(line.indexOf(' ') + 1) : "";
        switch(words[0]) {
            case "join":
                server.join(words[1], Arrays.copyOfRange(words, 2, words.length));
                break;
            case "quit":
                server.quit(words[1]);
                break;
            case "as":
                dispatch(server, sender(server, words[1]), rest.substring(rest.indexOf(' ') + 1));
                break;
            case "tab":
                CommandSender sender = sender(server, words[1]);
                if(sender != null) {
                    System.out.println(String.join(", ", server.tabComplete(sender, rest.substring(rest.indexOf(' ') + 1))));
                }
                break;
            case "vault":
                vault(server, Arrays.copyOfRange(words, 1, words.length));
                break;
            default:
                dispatch(server, server.getConsoleSender(), line);
        }
    }

    /** "console" or an online player. */
    private static CommandSender sender(Server server, String name) {
        if(name.equals("console")) {
            return server.getConsoleSender();
        }
        CommandSender player = server.getPlayerExact(name);
        if(player == null) {
            System.out.println(name + " is not online");
        }
        return player;
    }

    private static void dispatch(Server server, CommandSender sender, String commandLine) {
        if(sender != null && !server.dispatchCommand(sender, commandLine)) {
            System.out.println("Unknown command: " + commandLine);
        }
    }

    /** Calls the Economy service as another plugin would and prints what it returns. */
    private static void vault(Server server, String[] args) {
        Economy economy = server.getServicesManager().load(Economy.class);
        if(economy == null) {
            System.out.println("No Economy service is registered");
            return;
        }
        double amount = args.length > 2 ? Double.parseDouble(args[2]) : 0;
        switch(args[0]) {
            case "balance":
                System.out.println(economy.getBalance(args[1]));
                break;
            case "has":
                System.out.println(economy.has(args[1], amount));
                break;
            case "deposit":
                print(economy.depositPlayer(args[1], amount));
                break;
            case "withdraw":
                print(economy.withdrawPlayer(args[1], amount));
                break;
            case "hasaccount":
                System.out.println(economy.hasAccount(args[1]));
                break;
            case "create":
                System.out.println(economy.createPlayerAccount(args[1]));
                break;
            case "format":
                System.out.println(economy.format(Double.parseDouble(args[1])));
                break;
            default:
                System.out.println("vault takes balance, has, deposit, withdraw, hasaccount, create or format");
        }
    }

    private static void print(EconomyResponse response) {
        System.out.println(response.type + " amount=" + response.amount + " balance=" + response.balance);
    }
}
