// Stand-in for Vault's EconomyResponse: what a change to a balance answers.
package net.milkbowl.vault.economy;

public class EconomyResponse {
    public enum ResponseType {
        SUCCESS
    }

    public final double amount;
    public final double balance;
    public final ResponseType type;

    public EconomyResponse(double amount, double balance, ResponseType type, String errorMessage) {
        this.amount = amount;
        this.balance = balance;
        this.type = type;
    }
}
