package backend;

/** The backend stand-in's actions for the shop orders and the delivery order lists and detail (J7, J16, J18). */
final class OrderActions {
    private OrderActions() {
    }

    static void register(BackendServer server) {
    }
}
