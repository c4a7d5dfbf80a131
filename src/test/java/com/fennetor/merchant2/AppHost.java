package com.fennetor.merchant2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import backend.BackendServer;

/**
 * The host's part, shared by the start command and the tests: runs the backend stand-in, starts
 * the launcher activity from the manifest, and follows the activities the app starts and finishes
 * as a device would.
 */
public class AppHost {
    public final BackendServer server;
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** For each activity on the stack, the request code it was started with (-1: not for a result). */
    private final Deque<Integer> requestCodes = new ArrayDeque<>();
    private ShadowActivity.PermissionsRequest answered;

    public AppHost() throws Exception {
        // The app's raw sounds play for a second, as on a device (Robolectric's player plays only
        // media it is told of).
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
        server = BackendServer.start();
    }

    /**
     * Stores the stand-in's merchant with this id as the session, as a finished login does, so the
     * app starts logged in.
     */
    public AppHost loginAs(long merchantId) {
        for (com.google.gson.JsonElement m : server.state.getAsJsonArray("merchants")) {
            if (m.getAsJsonObject().get("id").getAsLong() == merchantId) {
                unnamed.SessionStore.saveMerchant(new com.google.gson.Gson().fromJson(m, com.fennetor.protocol.CsMerchant.class));
                return this;
            }
        }
        throw new IllegalArgumentException("no merchant " + merchantId);
    }

    /** Starts the manifest's MAIN/LAUNCHER activity. */
    public AppHost launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        return start(main.setClassName(app, info.activityInfo.name), -1);
    }

    /** Starts the activity the intent names, on top of the current one. */
    @SuppressWarnings("unchecked")
    public AppHost start(Intent intent, int requestCode) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if (!stack.isEmpty()) {
            stack.peek().pause().stop();
        }
        requestCodes.push(requestCode);
        stack.push(Robolectric.buildActivity(cls, intent).setup());
        settle();
        return this;
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /**
     * Runs the main looper for the given time, letting background work (network calls on real
     * threads) reach it: each 50 ms of looper time also waits 15 ms of real time.
     */
    public AppHost waitFor(long ms) throws Exception {
        for (long t = 0; t < ms; t += 50) {
            Thread.sleep(15);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            settle();
        }
        return this;
    }

    /**
     * Follows what the app did: runs started services, launches started activities, pops finished
     * ones with their results.
     */
    private void settle() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent service; (service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (service.getComponent() != null) {
                @SuppressWarnings("unchecked")
                Class<? extends android.app.Service> cls = (Class<? extends android.app.Service>) Class.forName(service.getComponent().getClassName());
                Robolectric.buildService(cls, service).create().startCommand(0, 1);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        Activity top = current();
        if (top == null) {
            return;
        }
        ShadowActivity shadow = shadowOf(top);
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        if (asked != null && asked != answered) {
            // The user taps "allow" on the system's permission dialog.
            answered = asked;
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
            int[] results = new int[asked.requestedPermissions.length];
            top.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ShadowActivity.IntentForResult next = shadow.getNextStartedActivityForResult();
        if (top.isFinishing()) {
            stack.pop().pause().stop().destroy();
            int requestCode = requestCodes.pop();
            if (!stack.isEmpty()) {
                if (requestCode >= 0) {
                    shadowOf(current()).receiveResult(top.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
                }
                stack.peek().restart().resume();
            }
        }
        if (next != null && next.intent.getComponent() != null) {
            start(next.intent, next.requestCode);
        }
    }

    /** A dialog showing over the activity, or null. */
    private View dialog() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
    }

    /** The visible view with this id name or text in a showing dialog, or null. */
    public View findInDialog(String idOrText) {
        return dialog() == null ? null : find(dialog(), idOrText);
    }

    /** The visible view with this id name or text: in a showing dialog first, then in the activity. */
    public View find(String idOrText) {
        View found = findInDialog(idOrText);
        return found != null ? found : find(current().getWindow().getDecorView(), idOrText);
    }

    private View find(View v, String key) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (key.equals(idName(v)) || (v instanceof TextView && key.contentEquals(((TextView) v).getText()))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), key);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view, or the list row holding it. */
    public AppHost tap(String idOrText) throws Exception {
        View v = find(idOrText);
        if (v == null) {
            throw new IllegalArgumentException("no visible view " + idOrText);
        }
        View row = v;
        while (!(row instanceof android.widget.Checkable) && row.getParent() instanceof View
                && !(row.getParent() instanceof AdapterView) && !row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        if (row.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) row.getParent();
            int position = list.getPositionForView(row);
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        } else {
            row.performClick();
        }
        settle();
        return this;
    }

    /** Drags the view down with a finger, as a list is pulled to refresh it. */
    public AppHost pull(String id) throws Exception {
        View v = find(id);
        long t = android.os.SystemClock.uptimeMillis();
        int[][] steps = {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_MOVE, 600}, {MotionEvent.ACTION_UP, 600}};
        for (int[] step : steps) {
            MotionEvent e = MotionEvent.obtain(t, t, step[0], v.getWidth() / 2f, step[1], 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
        settle();
        // A device's drawing ends a view's animation with View.onAnimationEnd, where the refresh
        // spinner reports the pull; Robolectric's animations end without it.
        java.lang.reflect.Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        animationEnd.setAccessible(true);
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            animationEnd.invoke(((ViewGroup) v).getChildAt(i));
        }
        settle();
        return this;
    }

    /**
     * The shown web page's part, which the host's WebView does not run: calls a method of the page's
     * JavaScript bridge ("LQJSBridge") with string arguments, as the page's script does, and
     * answers what it returns.
     */
    public Object bridge(String method, String... args) throws Exception {
        Object bridge = shadowOf(webView(current().getWindow().getDecorView())).getJavascriptInterface("LQJSBridge");
        for (java.lang.reflect.Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterTypes().length == args.length) {
                Object result = m.invoke(bridge, (Object[]) args);
                settle();
                return result;
            }
        }
        throw new IllegalArgumentException("no bridge method " + method);
    }

    /** The shown web page follows a link, as a tap on it does: the page's WebViewClient is asked first. */
    public AppHost link(String url) throws Exception {
        android.webkit.WebView page = webView(current().getWindow().getDecorView());
        if (!shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url)) {
            page.loadUrl(url);
        }
        settle();
        return this;
    }

    private static android.webkit.WebView webView(View v) {
        if (v instanceof android.webkit.WebView && v.isShown()) {
            return (android.webkit.WebView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            android.webkit.WebView found = webView(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public AppHost type(String id, String text) throws Exception {
        ((EditText) find(id)).setText(text);
        settle();
        return this;
    }

    public AppHost back() throws Exception {
        current().onBackPressed();
        settle();
        return this;
    }

    /** The foreground activity and its visible views: id name, class and text. */
    public String screen() {
        StringBuilder out = new StringBuilder(current() == null ? "(no activity)" : current().getClass().getName()).append('\n');
        if (current() != null) {
            dump(current().getWindow().getDecorView(), out);
        }
        if (dialog() != null) {
            out.append(" dialog:\n");
            dump(dialog(), out);
        }
        return out.toString();
    }

    private void dump(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = idName(v);
        CharSequence text = v instanceof TextView ? ((TextView) v).getText() : null;
        if (id != null || (text != null && text.length() > 0)) {
            out.append("  ").append(id == null ? "-" : id).append(' ').append(v.getClass().getSimpleName());
            if (text != null && text.length() > 0) {
                out.append(" \"").append(text).append('"');
            }
            out.append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static String idName(View v) {
        if (v.getId() == View.NO_ID || (v.getId() >>> 24) != 0x7f) {
            return null;
        }
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    public void close() {
        server.stop();
    }
}
