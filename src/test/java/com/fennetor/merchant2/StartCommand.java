/*
 * Drives the app by hand from standard input: one AppHost is launched and its screen printed, then
 * each line is split into a command word and its arguments, handed to the matching AppHost call,
 * and the screen is printed again. The host is closed on quit, at the end of input, and when an
 * exception escapes the loop.
 */
package com.fennetor.merchant2;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): runs the app in its host from the manifest, with the backend
 * stand-in, and reads typed lines: screen, tap, type, pull, bridge, link, pick, back, restart, wait, quit. After each it prints the
 * foreground activity and its visible views. Not a test: surefire's name patterns leave it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartCommand {
    @Test
    public void run() throws Exception {
        AppHost host = new AppHost();
        try {
            host.launch();
            System.out.print(host.screen());
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
            for (String line; (line = in.readLine()) != null; ) {
                // The limit of 3 keeps the spaces in the text after "type <id>": "type et_name
                // Corner Grocery" gives w[2] = "Corner Grocery".
                String[] w = line.trim().split(" ", 3);
                try {
                    switch (w[0]) {
                        case "quit":
                            return;
                        case "screen":
                            break;
                        case "tap":
                            // substring(4) drops "tap ", so an id or visible text with spaces is
                            // taken whole. A bare "tap" throws here and is reported by the catch
                            // below.
                            host.tap(line.trim().substring(4));
                            break;
                        case "type":
                            host.type(w[1], w.length > 2 ? w[2] : "");
                            break;
                        case "pull":
                            host.pull(w[1]);
                            break;
                        case "bridge":
                            // This splits on every space, so each bridge argument is one word.
                            // call[1] is the method and the rest are its arguments.
                            String[] call = line.trim().split(" ");
                            System.out.println("= " + host.bridge(call[1], java.util.Arrays.copyOfRange(call, 2, call.length)));
                            break;
                        case "link":
                            host.link(w[1]);
                            break;
                        case "pick":
                            host.pick(new java.io.File(w[1]));
                            break;
                        case "restart":
                            host.restart();
                            break;
                        case "back":
                            host.back();
                            break;
                        case "wait":
                            host.waitFor(Long.parseLong(w[1]));
                            break;
                        default:
                            System.out.println("commands: screen, tap <id or text>, pull <id>, type <id> <text>, bridge <method> [args], link <url>, pick <image file>, back, restart, wait <ms>, quit");
                            // Skips the screen print, since the help text replaced it.
                            continue;
                    }
                } catch (Exception e) {
                    // A failing command is printed with "! " and the loop goes on. This covers a
                    // missing argument (an index out of bounds) and a non-number for wait.
                    System.out.println("! " + e);
                }
                System.out.print(host.screen());
            }
        } finally {
            host.close();
        }
    }
}
