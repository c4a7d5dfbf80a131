package backend;

/** The backend stand-in's actions for the account jobs (J2-J5): log in, register, passwords, account type. */
final class AccountActions {
    private AccountActions() {
    }

    static void register(BackendServer server) {
    }
}
