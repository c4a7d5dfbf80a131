package backend;

/** The backend stand-in's actions for the shop profile and employees (J10, J12). */
final class ProfileActions {
    private ProfileActions() {
    }

    static void register(BackendServer server) {
    }
}
