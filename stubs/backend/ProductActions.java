package backend;

/** The backend stand-in's actions for products, categories, corrections and image uploads (J9). */
final class ProductActions {
    private ProductActions() {
    }

    static void register(BackendServer server) {
    }
}
