package backend;

/** The backend stand-in's actions for placing ship-for-me and delivery orders, addresses and coupons (J15, J17). */
final class PurchaseActions {
    private PurchaseActions() {
    }

    static void register(BackendServer server) {
    }
}
