package backend;

/** The backend stand-in's actions for the shop home, settings and web pages (J6, J11). */
final class ShopActions {
    private ShopActions() {
    }

    static void register(BackendServer server) {
    }
}
