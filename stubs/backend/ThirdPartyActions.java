package backend;

/** The backend stand-in's actions for third-party platform orders (J20). */
final class ThirdPartyActions {
    private ThirdPartyActions() {
    }

    static void register(BackendServer server) {
    }
}
