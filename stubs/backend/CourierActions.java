package backend;

/** The backend stand-in's actions for the courier screens (J21). */
final class CourierActions {
    private CourierActions() {
    }

    static void register(BackendServer server) {
    }
}
