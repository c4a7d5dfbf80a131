package backend;

/** The backend stand-in's actions for cloud printing (J8). */
final class PrintActions {
    private PrintActions() {
    }

    static void register(BackendServer server) {
    }
}
