package backend;

/** The backend stand-in's actions for money: balance, withdrawals, logs, recharge, payment results, the delivery merchant centre (J13, J19). */
final class MoneyActions {
    private MoneyActions() {
    }

    static void register(BackendServer server) {
    }
}
