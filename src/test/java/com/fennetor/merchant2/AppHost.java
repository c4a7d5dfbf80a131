/*
 * Drives the app inside Robolectric as a device and a user would. A stack of ActivityControllers,
 * paired with a stack of request codes, mirrors the back stack; every action (tap, type, back,
 * pick, link) ends in settle, which idles the main looper, runs started services, grants
 * permission prompts, records requests to other apps, pops finishing activities with their results
 * and starts new ones. Views are found by id name, text or hint, dialogs first, scrolling lists as
 * needed, and screen prints the same tree. waitFor and until advance the looper in steps so
 * replies from real threads get delivered.
 */
package com.fennetor.merchant2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.provider.MediaStore;
import android.view.WindowManagerGlobal;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import backend.BackendServer;

/**
 * The host's part, shared by the start command and the tests: runs the backend stand-in, starts
 * the launcher activity from the manifest, and follows the activities the app starts and finishes
 * as a device would.
 */
public class AppHost {
    /**
     * The BackendServer started in the constructor; loginAs and the test steps read its JSON state
     * directly, and close stops it.
     */
    public final BackendServer server;
    /**
     * The top of the deque is the foreground activity; every push and pop is matched on
     * requestCodes so both deques keep the same depth.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** For each activity on the stack, the request code it was started with (-1: not for a result). */
    private final Deque<Integer> requestCodes = new ArrayDeque<>();
    /**
     * The permission request settle last granted; the shadow keeps returning the latest request,
     * and this keeps the same one from being answered twice.
     */
    private ShadowActivity.PermissionsRequest answered;
    /** A request that the app sent to another app (the gallery, the camera...), not answered yet, and who sent it. */
    private ShadowActivity.IntentForResult request;
    /**
     * The activity that sent request, kept because pick must deliver the result to it even when it
     * is no longer on top.
     */
    private Activity requester;

    /** How many of the app's toasts had been shown when the screen was last printed. */
    private int toastsPrinted;
    /**
     * Created under MediaStore.AUTHORITY so the app's content resolver reaches it; pick writes
     * into its pictures map directly.
     */
    private MediaStoreProvider mediaStore;

    /**
     * Needs a running Robolectric environment, since it registers the photos activity, its filters
     * and the media provider on that environment's application.
     */
    public AppHost() throws Exception {
        // The app's raw sounds play for a second, as on a device (Robolectric's player plays only
        // media it is told of).
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
        // Started first so loginAs and launch already find its state.
        server = BackendServer.start();
        // The device's gallery and camera, which answer the app's photo requests (see pick).
        ComponentName photos = new ComponentName("host.photos", "host.photos.PickActivity");
        // An activity filter must contain every category the intent carries, so listing DEFAULT
        // and OPENABLE lets a picker intent carrying either or both resolve to the photos
        // activity.
        IntentFilter gallery = new IntentFilter(Intent.ACTION_GET_CONTENT);
        gallery.addCategory(Intent.CATEGORY_DEFAULT);
        gallery.addCategory(Intent.CATEGORY_OPENABLE);
        gallery.addDataType("image/*");
        IntentFilter camera = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        camera.addCategory(Intent.CATEGORY_DEFAULT);
        // addActivityIfNotPresent keeps a second AppHost in the same run from registering the
        // activity twice.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(photos);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(photos, gallery);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(photos, camera);
        // Built and created under MediaStore.AUTHORITY so the app's calls for that authority land
        // in this provider.
        mediaStore = Robolectric.buildContentProvider(MediaStoreProvider.class).create(MediaStore.AUTHORITY).get();
    }

    /**
     * The device's media store, as far as photo requests use it: a new picture entry gets an
     * address, an entry's file is found by its address (the column "_data"), and a file the app hands
     * to the camera, which the system scans before the camera starts, keeps its own address.
     */
    public static class MediaStoreProvider extends android.content.ContentProvider {
        private final Map<Uri, File> pictures = new HashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, android.content.ContentValues values) {
            // Ids count up from the map size: the first insert into a fresh provider gives .../1,
            // the next .../2, and the entry starts with no file.
            Uri entry = android.content.ContentUris.withAppendedId(uri, pictures.size() + 1);
            pictures.put(entry, null);
            return entry;
        }

        @Override
        public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
            android.os.Bundle scanned = new android.os.Bundle();
            // Any call is answered as a scan of the file path in arg, returning that file's file:
            // URI under EXTRA_STREAM.
            scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return scanned;
        }

        @Override
        public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Always exactly one row, even for a URI the provider has never seen.
            android.database.MatrixCursor row = new android.database.MatrixCursor(projection);
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                // Only the _data column gets a value, the file's path once pick has stored a
                // picture for that URI; every other column, and an entry with no file yet, reads
                // null.
                values[i] = projection[i].equals(MediaStore.MediaColumns.DATA) && pictures.get(uri) != null ? pictures.get(uri).getPath() : null;
            }
            row.addRow(values);
            return row;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Stores the stand-in's merchant with this id as the session, as a finished login does, so the
     * app starts logged in.
     */
    public AppHost loginAs(long merchantId) {
        // Scans the merchants array of the server's JSON state for the matching id.
        for (com.google.gson.JsonElement m : server.state.getAsJsonArray("merchants")) {
            if (m.getAsJsonObject().get("id").getAsLong() == merchantId) {
                // Gson maps the merchant's JSON onto CsMerchant, the type
                // SessionStore.saveMerchant stores.
                unnamed.SessionStore.saveMerchant(new com.google.gson.Gson().fromJson(m, com.fennetor.protocol.CsMerchant.class));
                return this;
            }
        }
        // An id absent from the state fails at once instead of letting the app launch logged out.
        throw new IllegalArgumentException("no merchant " + merchantId);
    }

    /** Starts the manifest's MAIN/LAUNCHER activity. */
    public AppHost launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Takes the first match; with no launcher in the manifest the list is empty and get(0)
        // throws IndexOutOfBoundsException.
        ResolveInfo info = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        // A request code of -1 marks the launcher as not started for a result, so its finishing
        // delivers no result to anyone.
        return start(main.setClassName(app, info.activityInfo.name), -1);
    }

    /**
     * Starts the app again as a user does after its process has ended: every activity closes, what
     * the app's own classes held in memory is gone, the Application runs onCreate and the launcher
     * starts. Stored settings and files stay.
     */
    public AppHost restart() throws Exception {
        // Only the top activity is resumed, so it alone is paused and stopped before every
        // activity is destroyed.
        if (!stack.isEmpty()) {
            stack.peek().pause().stop();
        }
        while (!stack.isEmpty()) {
            stack.pop().destroy();
            requestCodes.pop();
        }
        // Unsafe.shouldBeInitialized reports whether a class's static initializer has run; its
        // singleton is reached by reflection because it is not public.
        Field theUnsafe = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        sun.misc.Unsafe unsafe = (sun.misc.Unsafe) theUnsafe.get(null);
        List<String> names;
        // Class names come from the source tree, relative to the working directory:
        // src/main/java/unnamed/StorageKit.java becomes unnamed.StorageKit.
        try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
            names = files.map(f -> Paths.get("src/main/java").relativize(f).toString()).filter(f -> f.endsWith(".java"))
                    .map(f -> f.substring(0, f.length() - 5).replace(File.separatorChar, '.')).collect(Collectors.toList());
        }
        for (String name : names) {
            // initialize false loads the class without running its static initializer, so a class
            // the app never touched stays untouched.
            Class<?> cls = Class.forName(name, false, getClass().getClassLoader());
            // Only classes already initialized are cleared; an uninitialized one will run its
            // initializer on first use, as in a new process.
            if (!unsafe.shouldBeInitialized(cls)) {
                forgetStatics(cls);
            }
        }
        // onCreate runs again on the same Application object, redoing its setup, such as
        // StorageKit.init, over the cleared statics.
        RuntimeEnvironment.getApplication().onCreate();
        return launch();
    }

    /**
     * Sets the class's static fields (and its nested classes') that a new process starts empty back
     * to empty: those neither final nor given a value by the class's static initializer.
     */
    private static void forgetStatics(Class<?> cls) throws Exception {
        Set<String> initialized = new HashSet<>();
        // Reads the class file through the system class loader and collects every field that
        // <clinit> writes with PUTSTATIC; those keep the value their initializer gave.
        try (java.io.InputStream in = ClassLoader.getSystemResourceAsStream(cls.getName().replace('.', '/') + ".class")) {
            new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9) {
                @Override
                public MethodVisitor visitMethod(int access, String name, String desc, String signature, String[] exceptions) {
                    // Only the static initializer is visited; returning null skips every other
                    // method body.
                    return !name.equals("<clinit>") ? null : new MethodVisitor(Opcodes.ASM9) {
                        @Override
                        public void visitFieldInsn(int opcode, String owner, String field, String type) {
                            if (opcode == Opcodes.PUTSTATIC) {
                                initialized.add(field);
                            }
                        }
                    };
                }
            }, ClassReader.SKIP_DEBUG);
        }
        for (Field field : cls.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            // Static finals are left, since reflection cannot reassign them, and so are fields
            // written in <clinit>; StorageKit.instance, assigned only in init, is cleared.
            if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && !initialized.contains(field.getName())) {
                field.setAccessible(true);
                // A one-element array of the field's type starts out with that type's default, so
                // this yields null for references, 0 for numbers and false for booleans, as a
                // freshly loaded class has.
                field.set(null, java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(field.getType(), 1), 0));
            }
        }
        // Nested classes are separate class files that the source walk never names, so each is
        // read and cleared on its own.
        for (Class<?> nested : cls.getDeclaredClasses()) {
            forgetStatics(nested);
        }
    }

    /** Starts the activity the intent names, on top of the current one. */
    @SuppressWarnings("unchecked")
    public AppHost start(Intent intent, int requestCode) throws Exception {
        // settle passes only intents with an explicit component here, so getComponent is not null
        // on that path.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if (!stack.isEmpty()) {
            // The covered activity is paused and stopped before the new one is set up.
            stack.peek().pause().stop();
        }
        requestCodes.push(requestCode);
        // setup takes the activity through create, start, resume and visible.
        stack.push(Robolectric.buildActivity(cls, intent).setup());
        // settle follows what the new activity did while starting, such as finishing at once or
        // starting another.
        settle();
        return this;
    }

    public Activity current() {
        // null once every activity has finished.
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /**
     * Runs the main looper for the given time, letting background work (network calls on real
     * threads) reach it: each 50 ms of looper time also waits 15 ms of real time.
     */
    public AppHost waitFor(long ms) throws Exception {
        // Steps are 50 ms and round up: for ms 120 the loop runs at t = 0, 50, 100, giving 150 ms
        // of looper time and about 45 ms of sleep.
        for (long t = 0; t < ms; t += 50) {
            // The real sleep gives background threads time to post to the main looper before it
            // idles.
            Thread.sleep(15);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (current() != null) {
                computeScroll(current().getWindow().getDecorView());
            }
            // Settling after each step follows activities started or finished by work that just
            // arrived.
            settle();
        }
        return this;
    }

    /**
     * Runs the app (see waitFor) until the condition holds, 20 s of wall time at most, and says
     * whether it holds: the app's network replies arrive on real threads.
     */
    public boolean until(Callable<Boolean> condition) throws Exception {
        // A wall-clock deadline, not looper time, because the awaited work runs on real threads.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            waitFor(50);
        }
        // Checked once more after the loop, so a condition that came true on the last step still
        // reports true.
        return condition.call();
    }

    /** Moves scrolling views on, as drawing a frame does on a device (a pager turning to a page). */
    private static void computeScroll(View v) {
        v.computeScroll();
        // Depth first over every child, shown or not.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            computeScroll(((ViewGroup) v).getChildAt(i));
        }
    }

    /**
     * Follows what the app did: runs started services, launches started activities, pops finished
     * ones with their results.
     */
    private void settle() throws Exception {
        // Idles first so posted work runs before services and activities are inspected.
        shadowOf(Looper.getMainLooper()).idle();
        // Drains every service start the shadow application recorded; one without a component is
        // dropped.
        for (Intent service; (service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (service.getComponent() != null) {
                @SuppressWarnings("unchecked")
                Class<? extends android.app.Service> cls = (Class<? extends android.app.Service>) Class.forName(service.getComponent().getClassName());
                // Each service is built fresh, created and given one start command with flags 0
                // and startId 1.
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
            // A new int array holds zeros, and 0 is PERMISSION_GRANTED, so every permission asked
            // for is reported granted.
            int[] results = new int[asked.requestedPermissions.length];
            top.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ShadowActivity.IntentForResult next = shadow.getNextStartedActivityForResult();
        // Intents without a component are for other apps: permission dialogs are dropped, anything
        // else, such as a gallery or camera request, becomes the pending request for pick, and a
        // later one overwrites an earlier one.
        while (next != null && next.intent.getComponent() == null) {
            if (!android.content.pm.PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.intent.getAction())) {
                request = next;
                requester = top;
            }
            next = shadow.getNextStartedActivityForResult();
        }
        // A finishing top is torn down; if it was started for a result (request code 0 or more)
        // its result goes to the activity now on top, which then restarts and resumes.
        if (top.isFinishing()) {
            stack.pop().pause().stop().destroy();
            int requestCode = requestCodes.pop();
            if (!stack.isEmpty()) {
                if (requestCode >= 0) {
                    // receiveResult matches the finished activity's intent to the request and
                    // hands over the result code and data it set.
                    shadowOf(current()).receiveResult(top.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
                }
                stack.peek().restart().resume();
            }
        }
        // At most one new activity is launched per settle, after any finishing one is popped;
        // start settles again for it.
        if (next != null) {
            start(next.intent, next.requestCode);
        }
    }

    /**
     * Answers the app's pending request to the gallery or the camera with this picture file, as the
     * user picks or takes it: the camera writes it where the app asked, the gallery hands back its
     * address.
     */
    public AppHost pick(File picture) throws Exception {
        // A pending request must have been recorded by settle; with none, request is null and this
        // throws.
        Intent asked = request.intent;
        Uri output = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Intent answer = null;
        // A file: EXTRA_OUTPUT asks the camera to write there, so the picture is copied over that
        // path and the result carries no data.
        if (output != null && "file".equals(output.getScheme())) {
            Files.copy(picture.toPath(), Paths.get(output.getPath()), StandardCopyOption.REPLACE_EXISTING);
        } else {
            // The camera's picture fills the entry it was given; a picked one is an entry of its own.
            Uri entry = output != null ? output : mediaStore.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
            mediaStore.pictures.put(entry, picture);
            // The shadow resolver also opens the entry as a stream of the file, for code that
            // reads the picture through openInputStream instead of its path.
            shadowOf(requester.getContentResolver()).registerInputStreamSupplier(entry, () -> {
                try {
                    return new FileInputStream(picture);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            });
            // A camera result for a content output carries no data; a gallery answer carries the
            // entry as its data URI.
            answer = output != null ? null : new Intent().setData(entry);
        }
        // Cleared before the result so screen no longer lists it and a second pick needs a new
        // request.
        request = null;
        // The result reaches the requester with its original intent, RESULT_OK and the answer.
        shadowOf(requester).receiveResult(asked, Activity.RESULT_OK, answer);
        settle();
        return this;
    }

    /** A picture on the device (a small JPEG among the app's files), as the gallery or the camera gives it. */
    public static File photo(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            // A blank 40 by 40 bitmap compressed at quality 100; an existing file of that name in
            // the files directory is overwritten.
            android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    /** The activity's windows showing over it (dialogs, popup menus), the latest first. */
    private List<View> overlays() {
        List<View> over = new ArrayList<>();
        // Window views come in the order they were added; inserting at the front reverses that so
        // the latest is first.
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            android.content.Context owner = window.getContext();
            // Dialogs and popups wrap the activity in ContextWrapper layers, so base contexts are
            // unwrapped until an Activity or a plain context is reached.
            while (owner instanceof android.content.ContextWrapper && !(owner instanceof Activity)) {
                owner = ((android.content.ContextWrapper) owner).getBaseContext();
            }
            // Only windows owned by the current activity count, and its own decor view is left
            // out.
            if (owner == current() && window != current().getWindow().getDecorView()) {
                over.add(0, window);
            }
        }
        return over;
    }

    /** The visible view with this id name or text in a window over the activity, or null. */
    public View findInDialog(String idOrText) {
        for (View window : overlays()) {
            View found = find(window, idOrText);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The text of the view with this id name or text, or null when none shows. */
    public String text(String idOrText) {
        View view = find(idOrText);
        // The found view is cast to TextView, so naming a view of another kind throws
        // ClassCastException.
        return view == null ? null : ((TextView) view).getText().toString();
    }

    /** The visible view with this id name or text (or hint): over the activity first, then in it. */
    public View find(String idOrText) {
        View found = findInDialog(idOrText);
        return found != null ? found : find(current().getWindow().getDecorView(), idOrText);
    }

    private View find(View v, String key) {
        // A hidden view hides its whole subtree, and a page scrolled aside is skipped as well, so
        // only what the user could see is matched.
        if (v.getVisibility() != View.VISIBLE || aside(v)) {
            return null;
        }
        // Checks id name, then text, then hint; the first match in depth-first order wins, and a
        // matching parent is returned before its children are searched.
        if (key.equals(idName(v)) || (v instanceof TextView && key.contentEquals(((TextView) v).getText()))
                || (hint(v) != null && key.contentEquals(hint(v)))) {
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

    /** The hint an empty text field shows in place of its text, or null. */
    private static CharSequence hint(View v) {
        // Only an empty field offers its hint, so a filled field is found by its text and not by
        // the hint it no longer shows.
        return v instanceof TextView && ((TextView) v).length() == 0 ? ((TextView) v).getHint() : null;
    }

    /** A page scrolled out sideways (a pager's other pages), which the user doesn't see. */
    private static boolean aside(View v) {
        View parent = v.getParent() instanceof View ? (View) v.getParent() : null;
        // Aside means wholly left or wholly right of the parent's scrolled window: with parent
        // width 400 scrolled to 400, a child at 0..400 is aside since its right edge 400 <=
        // scrollX 400. Unmeasured views, width 0, never count as aside.
        return parent != null && parent.getWidth() > 0 && v.getWidth() > 0
                && (v.getRight() <= parent.getScrollX() || v.getLeft() >= parent.getScrollX() + parent.getWidth());
    }

    /** The visible view with this id name or text, scrolling the screen's lists down to it as the user does. */
    private View reach(String idOrText) throws Exception {
        View v = find(idOrText);
        // At most 30 scroll steps; the loop also ends when no list can scroll further, and settle
        // between steps lets the list lay out its new rows.
        for (int i = 0; v == null && i < 30 && scrollDown(current().getWindow().getDecorView()); i++) {
            settle();
            v = find(idOrText);
        }
        if (v == null) {
            // The exception names the key, so a failing test shows what it looked for.
            throw new IllegalArgumentException("no visible view " + idOrText);
        }
        return v;
    }

    /** Scrolls the first shown list that has more below by its height; false when none has. */
    private static boolean scrollDown(View v) {
        if (v.getVisibility() != View.VISIBLE || aside(v)) {
            return false;
        }
        // canScrollVertically(1) asks whether content remains below; a list at its end is passed
        // over and its children are searched instead.
        if ((v instanceof AbsListView || v instanceof android.support.v7.widget.RecyclerView) && v.canScrollVertically(1)) {
            if (v instanceof AbsListView) {
                ((AbsListView) v).scrollListBy(v.getHeight());
            } else {
                // Both kinds move by one list height, AbsListView through scrollListBy and
                // RecyclerView through scrollBy.
                v.scrollBy(0, v.getHeight());
            }
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (scrollDown(((ViewGroup) v).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    /** Taps the view, or the list row holding it. */
    public AppHost tap(String idOrText) throws Exception {
        View v = reach(idOrText);
        View row = v;
        // Climbs from the matched view to the nearest ancestor that is Checkable, has a click
        // listener or sits directly in an AdapterView; the climb also stops at the root.
        while (!(row instanceof android.widget.Checkable) && row.getParent() instanceof View
                && !(row.getParent() instanceof AdapterView) && !row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        // A row of an AdapterView is clicked through performItemClick with its position and id,
        // because the list, not the row, takes the tap.
        if (row.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) row.getParent();
            int position = list.getPositionForView(row);
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        } else {
            // Otherwise performClick runs the listener found, or the view's own click handling
            // when the climb ended without one.
            row.performClick();
        }
        settle();
        return this;
    }

    /** Drags the view down with a finger, as a list is pulled to refresh it. */
    public AppHost pull(String id) throws Exception {
        View v = find(id);
        long t = android.os.SystemClock.uptimeMillis();
        // Finger path as {action, y}: down at 10, moves to 60 and 600, up at 600, all at the
        // view's horizontal centre and the same event time.
        int[][] steps = {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_MOVE, 600}, {MotionEvent.ACTION_UP, 600}};
        for (int[] step : steps) {
            MotionEvent e = MotionEvent.obtain(t, t, step[0], v.getWidth() / 2f, step[1], 0);
            v.dispatchTouchEvent(e);
            // Each event is recycled after dispatch, returning it to the pool obtain draws from.
            e.recycle();
        }
        settle();
        // A device's drawing ends a view's animation with View.onAnimationEnd, where the refresh
        // spinner reports the pull; Robolectric's animations end without it.
        java.lang.reflect.Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        animationEnd.setAccessible(true);
        // Only direct children of the pulled view get onAnimationEnd, so the pulled view must be a
        // ViewGroup with the spinner as a child.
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
        // The bridge is the object the page registered under that name with
        // addJavascriptInterface, as recorded by the WebView's shadow.
        Object bridge = shadowOf(webView(current().getWindow().getDecorView())).getJavascriptInterface("LQJSBridge");
        for (java.lang.reflect.Method m : bridge.getClass().getMethods()) {
            // The first public method with that name and argument count is used; overloads
            // differing only in parameter types are not told apart.
            if (m.getName().equals(method) && m.getParameterTypes().length == args.length) {
                // args is passed as the parameter array, so each String fills one parameter.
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
        // When the client returns false the WebView loads the URL itself; true means the app
        // handled the link.
        if (!shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url)) {
            page.loadUrl(url);
        }
        settle();
        return this;
    }

    private static android.webkit.WebView webView(View v) {
        // Only a WebView that isShown, with every ancestor visible too, is taken, the first in
        // depth-first order.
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

    /**
     * Scrolls to the field as tap does, replaces its whole text, then settles so whatever its text
     * watchers start is followed.
     */
    public AppHost type(String id, String text) throws Exception {
        ((EditText) reach(id)).setText(text);
        settle();
        return this;
    }

    public AppHost back() throws Exception {
        // If onBackPressed finishes the top activity, settle pops it and resumes the one below.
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
        for (View window : current() == null ? Collections.<View>emptyList() : overlays()) {
            out.append(" dialog:\n");
            dump(window, out);
        }
        // A toast is printed only when the shown count grew since the last print, so each appears
        // once although its text stays readable.
        if (ShadowToast.shownToastCount() > toastsPrinted) {
            toastsPrinted = ShadowToast.shownToastCount();
            out.append(" toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        // A pending request to another app is printed as an intent URI, telling the test that pick
        // is expected.
        if (request != null) {
            out.append(" asked of another app: ").append(request.intent.toUri(0)).append('\n');
        }
        return out.toString();
    }

    private void dump(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE || aside(v)) {
            return;
        }
        String id = idName(v);
        CharSequence text = v instanceof TextView ? ((TextView) v).getText() : null;
        CharSequence hint = hint(v);
        // Views with no id name, text or hint print no line, but their children are still visited.
        if (id != null || (text != null && text.length() > 0) || hint != null) {
            // A dash marks a view without an id name.
            out.append("  ").append(id == null ? "-" : id).append(' ').append(v.getClass().getSimpleName());
            if (text != null && text.length() > 0) {
                out.append(" \"").append(text).append('"');
            }
            if (hint != null) {
                out.append(" hint \"").append(hint).append('"');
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
        // Only ids in package space 0x7f, the app's own resources, get a name; framework ids
        // (0x01) and generated ids do not, so those views print as a dash and cannot be found by
        // id.
        if (v.getId() == View.NO_ID || (v.getId() >>> 24) != 0x7f) {
            return null;
        }
        try {
            // An id the resources cannot name throws Resources.NotFoundException, a
            // RuntimeException, and then counts as no name.
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    public void close() {
        // Stops only the server; activities on the stack are left as they are.
        server.stop();
    }
}
