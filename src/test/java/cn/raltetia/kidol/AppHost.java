/*
 * Hosts the app under Robolectric and plays the device's part. The launch method seeds the media
 * store with three pictures and starts the launcher activity, and settle then advances device time
 * frame by frame. In each frame the main looper idles, and housekeeping turns every recorded start
 * into an activity on the host's own back stack and removes finishing ones, pausing, stopping,
 * resuming and returning results as it goes. After that, web pages are polled and changed windows
 * drawn. The command method parses one text command, finds views by id name in the showing dialog
 * or top activity, acts and settles. The print method reports the top activity, new toasts and
 * dialogs, and the texts on screen.
 */
package cn.raltetia.kidol;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation.ActivityMonitor;
import android.app.Instrumentation.ActivityResult;
import android.content.Context;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.FanClubServer;

/**
 * The app's host for runs from the README: under Robolectric it does the device's part and no
 * more. It starts the launcher activity, creates each activity the app starts, keeps the back
 * stack, hands results back, idles the main looper, and reads one command a line from standard
 * input (see README). Not a test: its main runs it through JUnitCore.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp") // a common phone's screen, where a feed's card fits
public class AppHost {

    /**
     * Device time each command lets pass before returning; wait, shot and unknown commands skip
     * it.
     */
    static final long SETTLE_MS = 800;
    /**
     * One frame's step, so settle(800) runs 800 / 16 = 50 frames.
     */
    static final long FRAME_MS = 16;
    /** The colours of the pictures on the phone, in the order its media store lists them. */
    public static final int[] PICTURES = { 0xffc8285a, 0xff1ea046, 0xff3366cc };
    /** MPEG-1 layer III bit rates (kbit/s) by the header's index. */
    private static final int[] MP3_KBPS = { 0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 0 };

    /**
     * One back-stack activity: its controller, the activity owed its result and the request code
     * (-1 when none was asked), and whether it was stopped, so close restarts it before resuming.
     */
    private static class Entry {
        ActivityController<? extends Activity> controller;
        Activity caller;
        int requestCode;
        boolean stopped;
    }

    /**
     * Bottom first; the last entry is the one top() returns.
     */
    private final List<Entry> stack = new ArrayList<Entry>();
    /**
     * How many toasts and dialogs print has already reported, so each is printed once.
     */
    private int toastsSeen;
    private int dialogsSeen;
    private final WebPages pages = new WebPages();
    /**
     * Gallery picks and camera shots answered so far; each one takes the next picture in turn.
     */
    private int picks;
    private int shots;
    /**
     * Off-screen canvas for the frames, made on the first draw and reused.
     */
    private Canvas screen;
    /** Who started each intent, as the system knows the caller of a start. */
    private final Map<Intent, Context> starters = new IdentityHashMap<Intent, Context>();

    /**
     * The port comes from the first argument, else 0. The property is set before any test runs,
     * and the exit code is 1 if any failure was reported.
     */
    public static void main(String[] args) {
        FanClubServer server = FanClubServer.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.setProperty("kidol.server", "http://127.0.0.1:" + server.port());
        Result result = JUnitCore.runClasses(AppHost.class);
        for (Failure f : result.getFailures())
            System.err.println(f.getTrace());
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Starts the server replacement once per JVM and points the app at it. */
    public static synchronized void useServer() {
        // Under main the property is already set, so no second server starts; synchronized so
        // concurrent callers start at most one.
        if (System.getProperty("kidol.server") == null)
            System.setProperty("kidol.server", "http://127.0.0.1:" + FanClubServer.start(0).port());
    }

    @Test
    public void run() throws Exception {
        launch();
        print();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null;) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#"))
                continue;
            System.out.println("> " + line);
            try {
                command(line);
            } catch (Exception e) {
                System.out.println("! " + e);
            }
            print();
        }
    }

    /** The launcher's tap on the app's icon. */
    public void launch() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's storage
        ShadowChoreographer.setPaused(true); // frames come as time passes, as on a screen
        System.setProperty("robolectric.validateReceiverExportFlags", "true"); // Android 14 checks a receiver's export flag
        System.setProperty("robolectric.createActivityContexts", "true"); // each activity has its own context, as on a phone
        Application app = RuntimeEnvironment.getApplication();
        // The host's provider answers the app's media store queries under the platform's
        // authority.
        Robolectric.setupContentProvider(DeviceMediaStore.class, MediaStore.AUTHORITY);
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        camera.mkdirs();
        // Each colour becomes a 640x480 JPEG in DCIM/Camera and a row with its path; the gallery
        // later hands them out as ids 1 to PICTURES.length.
        for (int i = 0; i < PICTURES.length; i++) {
            File file = new File(camera, "IMG_2025060" + (i + 1) + "_120000.jpg");
            write(picture(PICTURES[i]), file);
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, file.getPath());
            app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        // the system knows which context started an activity: a result goes back to it
        ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().addMonitor(new ActivityMonitor() {
            @Override
            public ActivityResult onStartActivity(Context who, Intent intent, Bundle options) {
                // Keyed by the intent object itself; housekeeping removes the entry when it opens
                // that start.
                starters.put(intent, who);
                return null; // the start goes on
            }
        });
        // its player plays an MPEG audio file for the file's size over the bit rate of its first frame
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(
                playTime(ReflectionHelpers.getField(source, "dataSource")), 0));
        // A start from the application rather than an activity needs FLAG_ACTIVITY_NEW_TASK.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, AppStart.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app.startActivity(intent);
        settle(3000); // past the 2 s splash
    }

    /**
     * Splits into at most three words, so the third word of text and broadcast keeps its spaces.
     * Every recognised command but wait and shot ends with settle(SETTLE_MS).
     */
    public void command(String line) throws Exception {
        String[] w = line.split("\\s+", 3);
        switch (w[0]) {
        case "tap": {
            // An optional third word picks the n-th view; a disabled view gets a message instead
            // of a click.
            View v = view(w[1], w.length > 2 ? Integer.parseInt(w[2]) : 0);
            if (v.isEnabled())
                v.performClick();
            else
                System.out.println("! " + w[1] + " is disabled");
            break;
        }
        case "touch": {
            // "touch list 120 300" has 4 words, and (4 - 2) % 3 = 2 gives k 2, with x 120 and y
            // 300 on view 0. "touch list 1 120 300" has 5 words, and 3 % 3 = 0 gives k 3 on view
            // 1. Adding x2 y2 ms (7 or 8 words) keeps the same k.
            String[] a = line.split("\\s+");
            int k = (a.length - 2) % 3 == 0 ? 3 : 2; // 3 or 6 numbers: the first one picks the n-th view
            View v = view(a[1], k == 3 ? Integer.parseInt(a[2]) : 0);
            float x = Float.parseFloat(a[k]), y = Float.parseFloat(a[k + 1]);
            // Without the three extra numbers the finger lifts where it went down, with no moves.
            boolean moves = a.length > k + 2;
            touch(v, x, y, moves ? Float.parseFloat(a[k + 2]) : x, moves ? Float.parseFloat(a[k + 3]) : y,
                    moves ? Long.parseLong(a[k + 4]) : 0);
            break;
        }
        // Sets the text directly, with no key events; a missing third word clears the field.
        case "text":
            ((TextView) view(w[1])).setText(w.length > 2 ? w[2] : "");
            break;
        case "item":
            item(w[1], Integer.parseInt(w[2]));
            break;
        case "back":
            back();
            break;
        case "wait":
            // Seconds, fractions allowed: "wait 1.5" settles 1500 ms.
            settle((long) (Double.parseDouble(w[1]) * 1000));
            return;
        case "shot":
            shot(w[1]);
            return;
        case "broadcast": {
            Intent intent = new Intent(w[1]);
            if (w.length > 2) {
                // The rest splits once more into extra name and value, so it is always a string
                // extra, empty when no value is given.
                String[] extra = w[2].split("\\s+", 2);
                intent.putExtra(extra[0], extra.length > 1 ? extra[1] : "");
            }
            RuntimeEnvironment.getApplication().sendBroadcast(intent);
            break;
        }
        case "start":
            start(line.split("\\s+"));
            break;
        case "link":
            pages.link(top(), Integer.parseInt(w[1]));
            break;
        default:
            System.out.println("! unknown command: " + w[0]);
            return;
        }
        settle(SETTLE_MS);
    }

    /**
     * Null when no activity is on the stack.
     */
    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    /** Lets the given time of the device pass, a frame at a time, while replies arrive. */
    public void settle(long ms) {
        // Each frame idles the main looper for 16 ms of device time, runs housekeeping, polls each
        // activity's pages bottom to top and draws, then sleeps 16 ms of real time. settle(2000)
        // runs 125 frames, settle(0) none, and an interrupt ends it early.
        for (long t = 0; t < ms; t += FRAME_MS) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
            housekeeping();
            for (int i = 0; i < stack.size(); i++)
                pages.poll(stack.get(i).controller.get()); // the WebViews' page loads and scripts
            draw();
            try {
                Thread.sleep(FRAME_MS); // device time goes at the pace of real time
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * The screen's frame: the shown windows whose views changed and are laid out are drawn
     * (scrolls, flings and view animations move on as they draw).
     */
    private void draw() {
        // Nothing to draw before the first activity exists.
        if (top() == null)
            return;
        if (screen == null)
            screen = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        Dialog dialog = dialog();
        // The activity's window first, then the dialog's, so the dialog is drawn over it.
        for (View root : new View[] { top().getWindow().getDecorView(), dialog == null ? null : dialog.getWindow().getDecorView() })
            if (root != null && root.isAttachedToWindow() && root.isDirty() && !root.isLayoutRequested()) {
                Object attached = ReflectionHelpers.getField(root, "mAttachInfo");
                ReflectionHelpers.setField(attached, "mDrawingTime", SystemClock.uptimeMillis()); // the frame's time
                root.draw(screen);
            }
    }

    /** Creates the activities the app started and removes the ones it finished. */
    private void housekeeping() {
        Application app = RuntimeEnvironment.getApplication();
        boolean changed = true;
        // Repeats until a pass changes nothing, since opening or closing an activity can start or
        // finish others in its callbacks.
        while (changed) {
            changed = false;
            // every start, by an activity or not, with its request code (-1 without one)
            ShadowActivity.IntentForResult next = ReflectionHelpers.callInstanceMethod(
                    Shadow.extract(((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation()), "getNextStartedActivityForResult");
            if (next != null) {
                // An activity that started the intent gets its result; any other context leaves
                // the caller null.
                Context who = starters.remove(next.intent);
                open(next.intent, who instanceof Activity ? (Activity) who : null, next.requestCode); // its result goes back to who asked
                changed = true;
            }
            // Top down, so removing index i leaves the indices still to be visited unchanged.
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).controller.get().isFinishing()) {
                    close(i);
                    changed = true;
                }
            }
            // Runs what the lifecycle calls posted before the next check.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * An implicit intent that no activity of this app resolves is answered by galleryOrCamera at
     * once, with RESULT_OK and its answer or RESULT_CANCELED, and nothing opens. Otherwise flags
     * and launch mode decide between reusing an activity on the stack and building a new one.
     */
    private void open(Intent intent, Activity caller, int requestCode) {
        Application app = RuntimeEnvironment.getApplication();
        if (intent.getComponent() == null) {
            android.content.pm.ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null || !app.getPackageName().equals(info.activityInfo.packageName)) {
                Intent answer = galleryOrCamera(intent);
                if (answer == null)
                    System.out.println("! no activity on this device for " + intent);
                if (caller != null && requestCode >= 0)
                    shadowOf(caller).callOnActivityResult(requestCode,
                            answer == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, answer);
                return;
            }
            intent.setClassName(app, info.activityInfo.name);
        }
        String name = intent.getComponent().getClassName();
        // Replaced by the manifest's mode; an activity the package manager does not know is
        // reported and not opened.
        int launchMode = ActivityInfo.LAUNCH_MULTIPLE;
        try {
            launchMode = app.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
        } catch (Exception e) {
            System.out.println("! not declared in the manifest: " + name);
            return;
        }
        // A singleTask activity is cleared to the top here: with stack A B C and a start of B, C
        // finishes and closes and B gets the new intent.
        boolean clearTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0
                || launchMode == ActivityInfo.LAUNCH_SINGLE_TASK;
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry e = stack.get(i);
            // An activity already finishing is not a match.
            boolean same = e.controller.get().getClass().getName().equals(name) && !e.controller.get().isFinishing();
            if (same && (clearTop || (i == stack.size() - 1 && launchMode == ActivityInfo.LAUNCH_SINGLE_TOP))) {
                // Finishing all of them before closing any keeps close from resuming the ones in
                // between, since it only resumes a top that is not finishing.
                for (int j = stack.size() - 1; j > i; j--)
                    stack.get(j).controller.get().finish();
                for (int j = stack.size() - 1; j > i; j--)
                    close(j);
                e.controller.newIntent(intent);
                return;
            }
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name, true, app.getClassLoader());
            // A finishing top is neither paused nor stopped here; housekeeping closes it.
            Entry under = stack.isEmpty() || top().isFinishing() ? null : stack.get(stack.size() - 1);
            // The old top pauses before the new activity is created and resumed.
            if (under != null)
                under.controller.pause();
            Entry entry = new Entry();
            entry.caller = caller;
            entry.requestCode = requestCode;
            entry.controller = Robolectric.buildActivity(cls, intent);
            stack.add(entry);
            // Robolectric's setup runs the activity through create, start, post-create, resume and
            // visible.
            entry.controller.setup();
            // Checked again, since the new activity's setup may have finished the one under.
            if (under != null && !under.controller.get().isFinishing() && !translucent(entry.controller.get())) {
                under.controller.stop(); // covered; one under a see-through screen stays started
                under.stopped = true;
            }
        } catch (ClassNotFoundException e) {
            System.out.println("! no such activity: " + name);
        }
    }

    /** The phone's gallery answers with its pictures in turn; its camera writes a new photo. Else null. */
    private Intent galleryOrCamera(Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_PICK.equals(action) || Intent.ACTION_GET_CONTENT.equals(action)) {
            // Ids cycle 1, 2, 3, 1 and so on: picks 0 gives id 1, and picks 3 gives id 1 again.
            Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picks++ % PICTURES.length + 1);
            System.out.println("gallery: picked " + uri);
            return new Intent().setData(uri);
        }
        if (!MediaStore.ACTION_IMAGE_CAPTURE.equals(action))
            return null;
        // Shots cycle through the colours too, so the first photo has PICTURES[0].
        Bitmap photo = picture(PICTURES[shots++ % PICTURES.length]);
        Uri out = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        System.out.println("camera: took a photo" + (out == null ? "" : " into " + out));
        // Without EXTRA_OUTPUT the photo comes back as a 160x120 bitmap in the "data" extra. With
        // it, the photo is written as a JPEG to the Uri's path and an empty intent is returned.
        if (out == null)
            return new Intent().putExtra("data", Bitmap.createScaledBitmap(photo, 160, 120, true));
        write(photo, new File(out.getPath()));
        return new Intent();
    }

    /**
     * A 640x480 picture filled with the one colour.
     */
    private static Bitmap picture(int colour) {
        Bitmap b = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        b.eraseColor(colour);
        return b;
    }

    /**
     * JPEG at quality 90; a failed write is rethrown as IllegalStateException.
     */
    private static void write(Bitmap b, File file) {
        try (OutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A first byte of 0xff is the frame sync, and the third byte's high four bits index MP3_KBPS.
     * Bits over kbit/s gives milliseconds: a 160000-byte file at index 9 (128) plays 160000 * 8 /
     * 128 = 10000 ms. A short read, no sync, index 0 or 15, or an IO error gives 0.
     */
    private static int playTime(String path) {
        try (InputStream in = new FileInputStream(path)) {
            byte[] h = new byte[3];
            int kbps = in.read(h) == 3 && (h[0] & 0xff) == 0xff ? MP3_KBPS[(h[2] >> 4) & 15] : 0;
            return kbps == 0 ? 0 : (int) (new File(path).length() * 8 / kbps);
        } catch (IOException e) {
            return 0;
        }
    }

    /** A finger down on the view at (x1, y1) in its own pixels, moved to (x2, y2) over ms, then lifted. */
    private void touch(View v, float x1, float y1, float x2, float y2, long ms) {
        // The view's place in its window is added to the given coordinates, and the events go to
        // the root so normal dispatch reaches the view.
        int[] at = new int[2];
        v.getLocationInWindow(at);
        View root = v.getRootView();
        long down = SystemClock.uptimeMillis();
        finger(root, down, MotionEvent.ACTION_DOWN, at[0] + x1, at[1] + y1);
        // One move per frame with device time passing between, placed linearly by t: with ms 160
        // there are ten moves, the last at (x2, y2).
        for (long t = FRAME_MS; t <= ms; t += FRAME_MS) {
            settle(FRAME_MS);
            if (x1 != x2 || y1 != y2)
                finger(root, down, MotionEvent.ACTION_MOVE, at[0] + x1 + (x2 - x1) * t / ms, at[1] + y1 + (y2 - y1) * t / ms);
        }
        finger(root, down, MotionEvent.ACTION_UP, at[0] + x2, at[1] + y2);
    }

    private static void finger(View root, long down, int action, float x, float y) {
        // Every event of a gesture carries the same down time; each is recycled after dispatch.
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        root.dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * The removed activity is paused if it was on top, and its result goes to a caller that is
     * still alive. The new top is resumed (restarted first if stopped) unless it is finishing.
     * Then the removed activity is stopped and destroyed, and receivers registered from its base
     * context are unregistered.
     */
    private void close(int i) {
        Entry e = stack.remove(i);
        // Computed after the removal: i equals the new size only for the last entry.
        boolean wasTop = i == stack.size();
        Activity a = e.controller.get();
        if (wasTop)
            e.controller.pause();
        if (e.caller != null && e.requestCode >= 0 && !e.caller.isDestroyed()) {
            ShadowActivity shadow = shadowOf(a);
            // The result arrives before the activity under it resumes.
            shadowOf(e.caller).callOnActivityResult(e.requestCode, shadow.getResultCode(), shadow.getResultIntent());
        }
        if (wasTop && !stack.isEmpty() && !top().isFinishing()) {
            Entry under = stack.get(stack.size() - 1);
            if (under.stopped)
                under.controller.restart();
            under.controller.resume();
            under.stopped = false;
        }
        e.controller.stop().destroy();
        // the system unregisters what a destroyed activity left registered (and logs the leak)
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers())
            if (w.context == a.getBaseContext())
                RuntimeEnvironment.getApplication().unregisterReceiver(w.broadcastReceiver);
    }

    /**
     * Reads windowIsTranslucent from the activity's theme, false when unset.
     */
    private static boolean translucent(Activity a) {
        TypedArray t = a.getTheme().obtainStyledAttributes(new int[] { android.R.attr.windowIsTranslucent });
        boolean see = t.getBoolean(0, false);
        t.recycle();
        return see;
    }

    /**
     * "start class name value ..." builds an explicit intent with extras. "id 42" gives an int
     * extra, since up to nine digits with an optional minus always fit an int. "flag true" gives a
     * boolean, and anything else a string. A trailing name without a value is ignored.
     */
    private void start(String[] w) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent().setClassName(app, w[1]).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        for (int i = 2; i + 1 < w.length; i += 2) {
            String v = w[i + 1];
            if (v.matches("-?\\d{1,9}"))
                intent.putExtra(w[i], Integer.parseInt(v));
            else if (v.equals("true") || v.equals("false"))
                intent.putExtra(w[i], Boolean.parseBoolean(v));
            else
                intent.putExtra(w[i], v);
        }
        app.startActivity(intent);
    }

    /**
     * A showing dialog takes back first; otherwise key down and up go to the top activity.
     */
    private void back() {
        Dialog dialog = dialog();
        if (dialog != null) {
            dialog.onBackPressed();
            return;
        }
        top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /**
     * The view may be the AdapterView itself or contain one.
     */
    private void item(String id, int position) {
        View v = view(id);
        AdapterView<?> list = v instanceof AdapterView ? (AdapterView<?>) v : find(v, AdapterView.class);
        // Children hold only the rows in sight: with first visible position 3, position 5 is child
        // 2. A row out of sight is built from the adapter without a recycled view.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        if (row == null)
            row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
    }

    /**
     * Depth-first, including v itself; null when nothing matches.
     */
    private static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v))
            return type.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** The view with that id name, ones in sight first: in the showing dialog, else on the screen. */
    public View view(String name) {
        return view(name, 0);
    }

    /** The n-th view in sight with that id name (for n 0 and none in sight, a shown one, else the first). */
    public View view(String name, int n) {
        Application app = RuntimeEnvironment.getApplication();
        // The name is looked up among the app's ids, then among the platform's own.
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        if (id == 0)
            id = app.getResources().getIdentifier(name, "id", "android");
        List<View> found = new ArrayList<View>();
        collect(root(), id, found);
        int i = n;
        // Counts down over views in sight: for n 1, the second view that is shown and has a
        // visible rect is returned.
        for (View v : found)
            if (v.isShown() && v.getGlobalVisibleRect(new Rect()) && i-- == 0)
                return v;
        // For n above 0 the view must be in sight. For n 0 the fallback is a shown view, then the
        // first found, which may be out of sight.
        if (found.isEmpty() || n > 0)
            throw new IllegalArgumentException("no view " + name + " on screen");
        for (View v : found)
            if (v.isShown())
                return v;
        return found.get(0);
    }

    private static void collect(View v, int id, List<View> out) {
        if (v.getId() == id)
            out.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                collect(((ViewGroup) v).getChildAt(i), id, out);
    }

    private View root() {
        Dialog dialog = dialog();
        return dialog != null ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    /** The newest dialog showing over the current activity, if any. */
    private Dialog dialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog d = dialogs.get(i);
            Context c = d.getContext();
            // Context wrappers are unwrapped down to an activity. A dialog with a non-activity
            // context counts over any screen, one with an activity context only over that
            // activity.
            while (c instanceof ContextWrapper && !(c instanceof Activity))
                c = ((ContextWrapper) c).getBaseContext();
            if (d.isShowing() && (!(c instanceof Activity) || c == top()))
                return d;
        }
        return null;
    }

    /**
     * Draws the showing dialog or the top activity at its own size, at least 1x1 so an unlaid root
     * still gives a file, and saves it as PNG.
     */
    private void shot(String file) throws Exception {
        View root = root();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        OutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("shot " + file + " " + bitmap.getWidth() + "x" + bitmap.getHeight());
    }

    /** The current activity, new toasts and dialogs, and the texts on screen. */
    public void print() {
        Activity top = top();
        System.out.println("activity: " + (top == null ? "none" : top.getClass().getName()));
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        // Starts from the counts already seen, so across calls each toast and dialog is printed
        // once.
        for (; toastsSeen < toasts.size(); toastsSeen++)
            System.out.println("toast: " + ReflectionHelpers.getField(Shadow.extract(toasts.get(toastsSeen)), "text"));
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (; dialogsSeen < dialogs.size(); dialogsSeen++)
            System.out.println("dialog: " + dialogs.get(dialogsSeen).getClass().getName());
        if (top != null) {
            // The screen's texts first, then the lines of the shown web pages.
            texts(root(), "  ");
            for (String line : pages.shown(top))
                System.out.println("  " + line);
        }
    }

    /** The shown web pages' text, as printed. */
    public String page() {
        return String.join("\n", pages.shown(top()));
    }

    private void texts(View v, String indent) {
        // A hidden view and its whole subtree print nothing.
        if (!v.isShown())
            return;
        String id = "";
        if (v.getId() > 0) {
            try {
                // A view whose id has no resource name prints without an id.
                id = v.getResources().getResourceEntryName(v.getId());
            } catch (Exception e) {
                id = "";
            }
        }
        if (v instanceof TextView) {
            CharSequence text = ((TextView) v).getText();
            // Empty text views are skipped except edit fields, so an empty input still shows.
            // Newlines become spaces to keep one line per view.
            if (text.length() > 0 || v instanceof EditText)
                System.out.println(indent + (id.isEmpty() ? "" : id + ": ") + text.toString().replace('\n', ' '));
        } else if (!id.isEmpty() && v.isClickable()) {
            System.out.println(indent + "(" + id + ")");
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                texts(((ViewGroup) v).getChildAt(i), indent);
    }
}
