package com.calverex.app.start;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.RemoteInput;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.service.notification.StatusBarNotification;
import android.speech.RecognizerIntent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.text.method.PasswordTransformationMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ComponentController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/**
 * Plays the phone and its OS around the app under Robolectric: launches activities the app asks for and
 * keeps their back stack, delivers activity results, runs the services the app starts, lets background work
 * finish, and does what a finger does (type, click, back, menu). Apps outside this one (camera, gallery,
 * browser, speech recogniser, Google/Facebook sign-in, library screens) are not run: the driver prints
 * "leaves the app" and, for a started-for-result one, waits for {@link #result} from the script (a web page opened
 * in the browser, too: {@link #page}).
 * After each step it prints the screen when it changed and saves a PNG of it (needs NATIVE graphics).
 */
public class PhoneDriver {
    static final String PKG = "com.calverex.app";
    private static final long QUIET_MS = 1000, SETTLE_TIMEOUT_MS = 20000;

    /** One back-stack entry: an app activity, or an outside app waiting for a result. */
    private static class Entry {
        ActivityController<? extends Activity> ctl;
        Intent intent;
        int requestCode;
        Entry caller;
        boolean stopped;
        Activity activity() { return ctl == null ? null : ctl.get(); }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Entry> stack = new ArrayList<>();
    private final Map<String, ComponentController<?, ? extends Service>> services = new LinkedHashMap<>();
    private final Map<String, Integer> lastStartIds = new LinkedHashMap<>();
    private final File screensDir;
    private long clock = System.currentTimeMillis();
    private int screenNo, toasts, startIds;
    private String lastScreen = "", lastNotes = "";
    private Intent left;

    /** The last intent with which the app sent the person to another app (share, store, camera, ...), or null. */
    public Intent lastLeft() { return left; }

    public PhoneDriver(File screensDir) {
        this.screensDir = screensDir;
        // Frames (animations) come as the clock follows real time, not by moving the clock on by themselves.
        ShadowChoreographer.setPaused(true);
        installPhoneApps();
        keepPrinted();
    }

    // ------------------------------------------------------------------ launching and the OS loop

    /** Taps the launcher icon, or opens {@code link} as a VIEW intent (a deep link), then settles. */
    public void launch(Uri link) {
        Intent intent = link == null ? app.getPackageManager().getLaunchIntentForPackage(PKG)
                : new Intent(Intent.ACTION_VIEW, link).addCategory(Intent.CATEGORY_BROWSABLE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        say(link == null ? "launcher: " + describe(intent) : "opens link: " + link);
        start(intent, -1, null);
        settle();
    }

    /** Idles the main looper, following real time with its clock, and runs the OS's part until quiet. */
    public void settle() { settle(0); }

    private void settle(long atLeastMs) {
        long now = System.currentTimeMillis(), end = now + atLeastMs, deadline = end + SETTLE_TIMEOUT_MS, quietSince = now;
        while (true) {
            boolean busy = backgroundBusy();
            tick();
            boolean acted = osStep();
            now = System.currentTimeMillis();
            if (busy || acted || !ShadowLooper.shadowMainLooper().isIdle()) quietSince = now;
            if (now >= end && now - quietSince >= QUIET_MS) break;
            if (now > deadline) { say("(still busy after " + SETTLE_TIMEOUT_MS / 1000 + " s)"); break; }
            sleep(25);
        }
        show();
    }

    /** Sets the date picker in the dialog on top to that day (month from 1), as a person scrolling it would. */
    public void date(int year, int month, int day) {
        Dialog d = dialog();
        DatePicker picker = d == null ? null : (DatePicker) first(d.getWindow().getDecorView(), DatePicker.class);
        if (picker == null) throw new IllegalStateException("no date picker is showing");
        picker.updateDate(year, month - 1, day);
        settle();
    }

    /**
     * The last thing the stand-ins "sent" (printed) that {@code regex} finds: its group 1, or null. This is how a
     * script reads the SMS code or the e-mailed link a person would read on the phone.
     */
    public static synchronized String sent(String regex) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile(regex).matcher(printed);
        String found = null;
        while (m.find()) found = m.group(1);
        return found;
    }

    private static final StringBuilder printed = new StringBuilder();

    /** Keeps a copy of what the stand-ins print (their "[backend] ..." lines). */
    private static synchronized void keepPrinted() {
        if (System.out instanceof Tee) return;
        System.setOut(new Tee(System.out));
    }

    private static final class Tee extends java.io.PrintStream {
        Tee(java.io.PrintStream out) { super(out, true); }

        @Override
        public void println(String x) {
            if (x != null && x.startsWith("[")) synchronized (PhoneDriver.class) { printed.append(x).append('\n'); }
            super.println(x);
        }
    }

    /** Waits {@code seconds} of real time (the main looper's clock goes along, so delayed work such as polls runs). */
    public void waitFor(double seconds) { settle((long) (seconds * 1000)); }

    /** The home key, {@code seconds} in another app, then back to this one (its top screen stops and restarts). */
    public void away(double seconds) {
        Entry t = top();
        if (t == null || t.ctl == null) throw new IllegalStateException("the app is not in front");
        say("leaves the app for " + seconds + " s");
        pause(t, true);
        settle((long) (seconds * 1000));
        backInApp(t);
    }

    /** The person comes back to the app: its top screen, stopped meanwhile, restarts and resumes. */
    private void backInApp(Entry t) {
        t.ctl.restart();
        t.stopped = false;
        t.ctl.resume();
        say("back in the app");
        settle();
    }

    private void tick() {
        long now = System.currentTimeMillis();
        ShadowLooper main = ShadowLooper.shadowMainLooper();
        main.idle();
        if (now > clock) main.idleFor(Duration.ofMillis(now - clock));
        clock = now;
        drawFrame();
    }

    private Bitmap frame;

    /** What the phone's screen does every frame: draws the window when it changed, so draw-time animation (a pager's scroll) moves on. */
    private void drawFrame() {
        Entry e = shownEntry();
        View decor = e == null || e.ctl == null ? null : e.activity().getWindow().getDecorView();
        if (decor == null || decor.getWidth() == 0 || decor.getHeight() == 0 || !decor.isDirty()) return;
        if (frame == null || frame.getWidth() != decor.getWidth() || frame.getHeight() != decor.getHeight()) {
            frame = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        }
        decor.draw(new Canvas(frame));
    }

    /** True while a thread other than this one is running (or blocked on I/O in) app or networking code. */
    private static boolean backgroundBusy() {
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            Thread.State s = t.getKey().getState();
            if (t.getKey() == Thread.currentThread() || (s != Thread.State.RUNNABLE && s != Thread.State.BLOCKED)) continue;
            for (StackTraceElement f : t.getValue()) {
                String c = f.getClassName();
                if (c.startsWith(PKG) || c.startsWith("retrofit.") || c.startsWith("com.squareup.")
                        || c.startsWith("com.cloudinary.") || c.startsWith("com.braintreepayments.") || c.startsWith("android.os.AsyncTask")) return true;
            }
        }
        return false;
    }

    /** The OS's part after the app ran: started activities and services, finished activities. */
    private boolean osStep() {
        boolean acted = false;
        ShadowActivity.IntentForResult started;
        // Robolectric hands the starts back last-first: collect those asked so far, then start them in the order asked
        // (and again for those the started screens ask for).
        List<ShadowActivity.IntentForResult> batch = new ArrayList<>();
        while (true) {
            while ((started = shadowOf(app).getNextStartedActivityForResult()) != null) batch.add(0, started);
            if (batch.isEmpty()) break;
            shadowOf(app).clearNextStartedActivities();
            Entry caller = top();
            // a start that clears the task clears the ones asked before it, before they get to run
            int from = 0;
            for (int i = 0; i < batch.size(); i++) if ((batch.get(i).intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) from = i;
            for (ShadowActivity.IntentForResult s : batch.subList(from, batch.size())) {
                // A new-task start (from a receiver, a service or a notification) returns no result to anyone.
                boolean newTask = (s.intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0;
                start(s.intent, newTask ? -1 : s.requestCode, newTask ? null : caller);
                acted = true;
            }
            batch.clear();
        }
        Intent service;
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            runService(service);
            acted = true;
        }
        for (Map.Entry<String, ComponentController<?, ? extends Service>> s : new ArrayList<>(services.entrySet())) {
            int stopId = shadowOf(s.getValue().get()).getStopSelfId();
            if (shadowOf(s.getValue().get()).isStoppedBySelf() && (stopId < 0 || stopId == lastStartIds.get(s.getKey())) && !backgroundBusy()) {
                services.remove(s.getKey()).destroy();
                acted = true;
            }
        }
        while (!PhoneShadows.UpNavigation.asked.isEmpty()) {
            Object[] up = PhoneShadows.UpNavigation.asked.remove(0);
            navigateUp((Activity) up[0], (Intent) up[1]);
            acted = true;
        }
        for (Entry e : new ArrayList<>(stack)) {
            if (e.ctl != null && e.activity().isFinishing()) {
                finish(e);
                acted = true;
            }
        }
        return acted;
    }

    /** Up (navigateUpTo): the screens above the parent close; with no parent below, the parent starts instead. */
    private void navigateUp(Activity from, Intent up) {
        int parent = -1;
        for (int i = 0; i < stack.size() && stack.get(i).activity() != from; i++) {
            if (stack.get(i).ctl != null && stack.get(i).activity().getComponentName().equals(up.getComponent())) parent = i;
        }
        if (parent < 0) {
            start(up, -1, null);
            from.finish();
            return;
        }
        for (Entry e : stack.subList(parent + 1, stack.size())) if (e.ctl != null) e.activity().finish();
    }

    private void start(Intent intent, int requestCode, Entry caller) {
        ComponentName cn = intent.getComponent();
        if (cn == null) {
            for (ResolveInfo ri : app.getPackageManager().queryIntentActivities(intent, 0)) {
                if (ri.activityInfo.packageName.equals(PKG)) {
                    cn = new ComponentName(PKG, ri.activityInfo.name);
                    break;
                }
            }
        }
        Entry e = new Entry();
        e.intent = intent;
        e.requestCode = requestCode;
        e.caller = caller;
        Entry below = top();
        boolean askPermission = PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction());
        if (cn == null || !cn.getClassName().startsWith(PKG + ".") || askPermission) {
            if (!askPermission) say("leaves the app: " + describe(intent) + (requestCode >= 0 ? "  (waits for a result: `result ...`)" : ""));
            if (!askPermission) left = intent;
            if (requestCode < 0) return;
            pause(below, !askPermission);
            stack.add(e);
            return;
        }
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(cn.getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException ex) {
            throw new IllegalStateException("no such activity " + cn.getClassName(), ex);
        }
        intent.setComponent(cn);
        say("starts " + cls.getSimpleName() + (requestCode >= 0 ? " for a result" : ""));
        pause(below, false);
        boolean clearTask = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0;
        List<Entry> cleared = clearTask ? new ArrayList<>(stack) : List.of();
        e.ctl = Robolectric.buildActivity(cls, intent).setup();
        stack.add(e);
        if (below != null && !below.stopped && below.ctl != null) { below.ctl.stop(); below.stopped = true; }
        for (Entry old : cleared) {
            stack.remove(old);
            if (old.ctl != null) { old.activity().finish(); if (!old.stopped) old.ctl.stop(); old.ctl.destroy(); }
        }
    }

    private static void pause(Entry e, boolean andStop) {
        if (e == null || e.ctl == null || e.stopped) return;
        e.ctl.pause();
        if (andStop) { e.ctl.stop(); e.stopped = true; }
    }

    /** An activity called finish(): the one below comes back (with the result if it asked for one). */
    private void finish(Entry e) {
        boolean wasTop = e == top();
        stack.remove(e);
        Activity a = e.activity();
        ShadowActivity sa = shadowOf(a);
        if (wasTop && !e.stopped) e.ctl.pause();
        Entry back = top();
        if (wasTop && back != null && back.ctl != null && back.stopped) { back.ctl.restart(); back.stopped = false; }
        if (e.requestCode >= 0 && e.caller != null && stack.contains(e.caller)) {
            shadowOf(e.caller.activity()).receiveResult(e.intent, sa.getResultCode(), sa.getResultIntent());
        }
        if (wasTop && back != null && back.ctl != null) back.ctl.resume();
        if (!e.stopped) e.ctl.stop();
        e.ctl.destroy();
        say("finished " + a.getClass().getSimpleName() + (stack.isEmpty() ? ": the app closed its last screen" : ""));
    }

    private void runService(Intent intent) {
        ComponentName cn = intent.getComponent();
        if (cn == null) {
            ResolveInfo ri = app.getPackageManager().resolveService(intent, 0);
            cn = ri == null ? null : new ComponentName(ri.serviceInfo.packageName, ri.serviceInfo.name);
        }
        if (cn == null || !cn.getClassName().startsWith(PKG + ".")) {
            say("(service outside the app's code not run: " + describe(intent) + ")");
            return;
        }
        try {
            Class<?> cls = Class.forName(cn.getClassName());
            ComponentController<?, ? extends Service> c = services.get(cn.getClassName());
            if (c == null) {
                c = IntentService.class.isAssignableFrom(cls) ? Robolectric.buildIntentService(cls.asSubclass(IntentService.class), intent).create()
                        : Robolectric.buildService(cls.asSubclass(Service.class), intent).create();
                services.put(cn.getClassName(), c);
            }
            lastStartIds.put(cn.getClassName(), ++startIds);
            c.get().onStartCommand(intent, 0, startIds);
        } catch (ClassNotFoundException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /** Apps a phone comes with, so that the app's resolveActivity checks find them; none of them runs. */
    private void installPhoneApps() {
        Robolectric.buildContentProvider(MediaScanner.class).create(MediaStore.AUTHORITY);
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        Object[][] apps = {
            {"com.android.camera", MediaStore.ACTION_IMAGE_CAPTURE, null, null},
            {"com.android.gallery", Intent.ACTION_GET_CONTENT, null, "image/*"},
            {"com.android.gallery", Intent.ACTION_PICK, null, "image/*"},
            {"com.android.browser", Intent.ACTION_VIEW, "http", null},
            {"com.android.browser", Intent.ACTION_VIEW, "https", null},
            {"com.android.vending", Intent.ACTION_VIEW, "market", null},
            {"com.android.dialer", Intent.ACTION_DIAL, null, null},
            {"com.android.dialer", Intent.ACTION_DIAL, "tel", null},
            {"com.android.email", Intent.ACTION_SEND, null, "*/*"},
            {"com.google.android.googlequicksearchbox", RecognizerIntent.ACTION_RECOGNIZE_SPEECH, null, null},
        };
        for (Object[] a : apps) {
            String pkg = (String) a[0];
            if (pm.getInternalMutablePackageInfo(pkg) == null) {
                PackageInfo pi = new PackageInfo();
                pi.packageName = pkg;
                pm.installPackage(pi);
            }
            ComponentName cn = new ComponentName(pkg, pkg + ".Main");
            pm.addActivityIfNotPresent(cn);
            IntentFilter f = new IntentFilter((String) a[1]);
            f.addCategory(Intent.CATEGORY_DEFAULT);
            f.addCategory(Intent.CATEGORY_OPENABLE);
            if (a[2] != null) f.addDataScheme((String) a[2]);
            try {
                if (a[3] != null) f.addDataType((String) a[3]);
            } catch (IntentFilter.MalformedMimeTypeException ex) {
                throw new IllegalStateException(ex);
            }
            pm.addIntentFilterForActivity(cn, f);
        }
    }

    /**
     * The phone's media store, only as far as Android itself calls it when an app hands a camera a file:// output
     * (targetSdk below 30): the scan answers the same file, so the camera writes there.
     */
    public static class MediaScanner extends android.content.ContentProvider {
        @Override public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }
        @Override public boolean onCreate() { return true; }
        @Override public android.database.Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, android.content.ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }
    }

    // ------------------------------------------------------------------ a person's finger

    /** The app's activity on screen (also while the system's permission dialog covers it). */
    public Activity activity() { Entry e = shownEntry(); return e == null ? null : e.activity(); }

    private Entry shownEntry() { return pendingPermission() != null && stack.size() > 1 ? stack.get(stack.size() - 2) : top(); }

    private Entry top() { return stack.isEmpty() ? null : stack.get(stack.size() - 1); }

    /** Types {@code text} into an EditText found by id name or by its hint/text. */
    public void type(String idOrText, boolean byText, String text) {
        View v = find(idOrText, byText, 1);
        EditText edit = v instanceof EditText et ? et : (EditText) first(v, EditText.class);
        if (edit == null) throw new IllegalStateException("not a text field: " + idOrText);
        edit.requestFocus();
        edit.setText(text);
        edit.setSelection(edit.getText().length());
        settle();
    }

    /**
     * Clicks the nth (from 1) view found by id name or by visible text (or content description): its own
     * listener, a list item, or a clickable parent.
     */
    public void click(String idOrText, boolean byText, int nth) {
        View v = find(idOrText, byText, nth);
        for (View c = v; ; c = c.getParent() instanceof View p ? p : null) {
            if (c == null) {
                say("(nothing clickable there: nothing happens)");
            } else if (c.hasOnClickListeners() || c.isClickable()) {
                if (c.isEnabled()) c.performClick();
                else say("(" + idOrText + " is disabled: nothing happens)");
            } else if (c.getParent() instanceof AdapterView<?> list) {
                int pos = list.getPositionForView(c);
                list.performItemClick(c, pos, list.getItemIdAtPosition(pos));
            } else {
                continue;
            }
            break;
        }
        settle();
    }

    /** A long press on the view found by id name or by visible text, or on its nearest long-clickable parent. */
    public void longClick(String idOrText, boolean byText) {
        View v = find(idOrText, byText, 1);
        while (v != null && !v.isLongClickable()) v = v.getParent() instanceof View p ? p : null;
        if (v == null) say("(nothing long-clickable there: nothing happens)");
        else v.performLongClick();
        settle();
    }

    /** A finger held on the middle of the view (by id name or text) for {@code seconds} of real time, then lifted. */
    public void hold(String idOrText, boolean byText, double seconds) {
        View v = find(idOrText, byText, 1);
        touch(v, MotionEvent.ACTION_DOWN, v.getWidth() / 2f);
        waitFor(seconds);
        touch(v, MotionEvent.ACTION_UP, v.getWidth() / 2f);
        settle();
    }

    /** A tap at {@code fraction} (0..1) of the view's width, half-way down: e.g. the 5th star of a rating bar at 0.9. */
    public void tap(String idOrText, boolean byText, float fraction) {
        View v = find(idOrText, byText, 1);
        touch(v, MotionEvent.ACTION_DOWN, v.getWidth() * fraction);
        touch(v, MotionEvent.ACTION_UP, v.getWidth() * fraction);
        settle();
    }

    private static void touch(View v, int action, float x) {
        long now = android.os.SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, v.getHeight() / 2f, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** The back key: an outside app cancels, a dialog is cancelled, else the activity's onBackPressed. */
    public void back() {
        Entry t = top();
        Dialog d = dialog();
        if (t != null && t.ctl == null) result(Activity.RESULT_CANCELED, null);
        else if (d != null) d.onBackPressed();
        else if (t != null) t.activity().onBackPressed();
        settle();
    }

    /** Picks a menu item by id name ("home" is the toolbar's Up button). */
    public void menu(String idName) {
        if (top() == null || top().ctl == null) throw new IllegalStateException("the app is not in front");
        Activity a = activity();
        int id = "home".equals(idName) ? android.R.id.home : id(idName);
        for (View v : views(a.getWindow().getDecorView())) {
            MenuItem item = v instanceof Toolbar tb && v.isShown() ? tb.getMenu().findItem(id) : null;
            if (item != null && item.isVisible() && item.isEnabled()) {
                ((Toolbar) v).getMenu().performIdentifierAction(id, 0);
                settle();
                return;
            }
        }
        if (!shadowOf(a).clickMenuItem(id)) say("(menu item " + idName + " did nothing)");
        settle();
    }

    /**
     * Hands back the result of the outside app waiting on top: {@code kind} "photo" (a JPEG made now; a camera
     * writes it to EXTRA_OUTPUT), "account" (AccountManager.KEY_ACCOUNT_NAME), "speech" (EXTRA_RESULTS), "hint" (a
     * Smart Lock hint Credential: address, then a name), "facebook" (an access token), "google" (a server auth code),
     * "card" (card.io's scan of that card number), or null. "paypal" (or a cancel while no outside app waits) is
     * for the web page the app opened in the browser: see {@link #page}.
     */
    public void result(boolean ok, String kind, String value) {
        Entry t = top();
        if ("paypal".equals(kind) || (!ok && t != null && t.ctl != null && openPage() != null)) { page(ok, value); return; }
        if (t == null || t.ctl != null) throw new IllegalStateException("no outside app is waiting for a result");
        Intent data = null;
        if (ok && "photo".equals(kind)) {
            Uri out = t.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            File f = out != null ? new File(out.getPath()) : new File(app.getCacheDir(), "photo-" + System.currentTimeMillis() + ".jpg");
            writeJpeg(f);
            data = out != null ? null : new Intent().setData(Uri.fromFile(f));
        } else if (ok && "account".equals(kind)) {
            data = new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, value).putExtra(AccountManager.KEY_ACCOUNT_TYPE, "com.google");
        } else if (ok && "speech".equals(kind)) {
            data = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(List.of(value)));
        } else if (ok && "hint".equals(kind)) {
            String[] idName = value.split(" ", 2);
            data = new Intent().putExtra(Credential.EXTRA_KEY, new Credential.Builder(idName[0]).setName(idName.length > 1 ? idName[1] : null).build());
        } else if (ok && "facebook".equals(kind)) {
            data = facebookLogin(t.intent, value);
        } else if (ok && "google".equals(kind)) {
            data = googleSignIn(value);
        } else if (ok && "card".equals(kind)) {  // card.io's scan: the card number it read (its own result code)
            data = new Intent().putExtra(CardIOActivity.EXTRA_SCAN_RESULT, new CreditCard(value, 0, 0, null, null, null));
        } else if (ok && kind != null) {
            throw new IllegalArgumentException("result kinds: photo, account, speech, hint, facebook, google, card");
        }
        result(!ok ? Activity.RESULT_CANCELED : "card".equals(kind) ? CardIOActivity.RESULT_CARD_INFO : Activity.RESULT_OK, data);
        settle();
    }

    private void result(int code, Intent data) {
        Entry t = top();
        stack.remove(t);
        Entry back = top();
        if (back != null && back.ctl != null && back.stopped) { back.ctl.restart(); back.stopped = false; }
        if (t.caller != null && stack.contains(t.caller)) shadowOf(t.caller.activity()).receiveResult(t.intent, code, data);
        if (back != null && back.ctl != null) back.ctl.resume();
    }

    /** What Facebook's login screen (FacebookActivity) hands back once the person logged in: an access token. */
    private static Intent facebookLogin(Intent asked, String token) {
        try {
            Parcelable request = asked.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
            Method appId = request.getClass().getDeclaredMethod("getApplicationId"), perms = request.getClass().getDeclaredMethod("getPermissions");
            appId.setAccessible(true);
            perms.setAccessible(true);
            @SuppressWarnings("unchecked") Collection<String> granted = (Collection<String>) perms.invoke(request);
            AccessToken at = new AccessToken(token, (String) appId.invoke(request), "100000000000001", granted, null,
                    AccessTokenSource.FACEBOOK_APPLICATION_WEB, new Date(System.currentTimeMillis() + 3600_000L), new Date(), null);
            Method create = Class.forName("com.facebook.login.LoginClient$Result").getDeclaredMethod("createTokenResult", request.getClass(), AccessToken.class);
            create.setAccessible(true);
            return new Intent().putExtra("com.facebook.LoginFragment:Result", (Parcelable) create.invoke(null, request, at));
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /** What Google's sign-in screen (SignInHubActivity) hands back once the person picked an account: one with a server auth code. */
    private static Intent googleSignIn(String serverAuthCode) {
        try {
            Constructor<GoogleSignInAccount> c = GoogleSignInAccount.class.getDeclaredConstructor(int.class, String.class, String.class, String.class,
                    String.class, Uri.class, String.class, long.class, String.class, List.class, String.class, String.class);
            c.setAccessible(true);
            GoogleSignInAccount account = c.newInstance(3, "100000000000002", null, null, null, null, serverAuthCode,
                    System.currentTimeMillis() / 1000 + 3600, "100000000000002", new ArrayList<Scope>(), null, null);
            return new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(ex);
        }
    }

    private static void writeJpeg(File f) {
        f.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        new Canvas(b).drawColor(Color.rgb(90, 140, 200));
        try (OutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /** Answers the system's runtime-permission dialog on top (the app asked through requestPermissions). */
    public void permission(boolean allow) {
        String[] names = pendingPermission();
        if (names == null) throw new IllegalStateException("no permission dialog is showing");
        int[] grants = new int[names.length];
        Arrays.fill(grants, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allow) shadowOf(app).grantPermissions(names);
        result(Activity.RESULT_OK, new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, grants));
        settle();
    }

    /** The permissions the system dialog on top asks for, or null. */
    private String[] pendingPermission() {
        Entry t = top();
        return t != null && t.ctl == null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(t.intent.getAction())
                ? t.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES) : null;
    }

    /**
     * A device location fix, handed to the app as Play services' fused location provider hands it to the broadcast
     * the app asks updates for (CalverexLocationManager: CalverexLocationReceiver, extra ...location.LOCATION).
     */
    public void location(double lat, double lng) {
        android.location.Location fix = new android.location.Location("fused");
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setAccuracy(10);
        fix.setTime(System.currentTimeMillis());
        say("device location: " + lat + ", " + lng);
        app.sendBroadcast(new Intent().setClassName(PKG, PKG + ".location.CalverexLocationReceiver")
                .putExtra("com.google.android.location.LOCATION", fix));
        settle();
    }

    private Intent pageDone;

    /** The web page the app last opened in the browser (a VIEW intent for an http(s) URL) while still open, or null. */
    private Uri openPage() {
        Uri u = left == null || left == pageDone || !Intent.ACTION_VIEW.equals(left.getAction()) ? null : left.getData();
        return u != null && ("http".equals(u.getScheme()) || "https".equals(u.getScheme())) ? u : null;
    }

    /**
     * What a person does on the web page the app opened in the browser (PayPal's approval page): ok approves there
     * (logged in as {@code email}, when given, else as the page offers), the browser fetches the page and follows its
     * redirect to the app's return link, which comes to the app's activity for it as a VIEW intent, as on a phone;
     * not ok closes the page. Either way the person is then back in the app.
     */
    private void page(boolean ok, String email) {
        Uri url = openPage();
        Entry t = top();
        if (url == null || t == null || t.ctl == null) throw new IllegalStateException("no web page is open in the browser");
        pageDone = left;
        pause(t, true);
        if (ok) {
            if (email != null && !email.isEmpty()) {
                Uri.Builder b = url.buildUpon().clearQuery();
                for (String n : url.getQueryParameterNames()) if (!n.equals("email")) b.appendQueryParameter(n, url.getQueryParameter(n));
                url = b.appendQueryParameter("email", email).build();
            }
            String location;
            try {
                java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url.toString()).openConnection();
                c.setInstanceFollowRedirects(false);
                say("browser: GET " + url + " -> " + c.getResponseCode());
                location = c.getHeaderField("Location");
            } catch (IOException ex) {
                throw new IllegalStateException(ex);
            }
            if (location == null) throw new IllegalStateException("the page did not send the browser back to the app");
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(location)).addCategory(Intent.CATEGORY_BROWSABLE);
            ResolveInfo ri = app.getPackageManager().resolveActivity(link, 0);
            if (ri == null || !PKG.equals(ri.activityInfo.packageName)) throw new IllegalStateException("no activity of the app takes " + location);
            say("opens link: " + location + " (" + ri.activityInfo.name + ")");
            try {
                ActivityController<? extends Activity> a = Robolectric.buildActivity(Class.forName(ri.activityInfo.name).asSubclass(Activity.class),
                        link.setComponent(new ComponentName(PKG, ri.activityInfo.name))).setup();
                if (!a.get().isFinishing()) throw new IllegalStateException(ri.activityInfo.name + " stayed open");
                a.pause().stop().destroy();
            } catch (ClassNotFoundException ex) {
                throw new IllegalStateException(ex);
            }
        } else {
            say("closes the page in the browser");
        }
        backInApp(t);
    }

    /**
     * A finger dragging the view (by id name or text) by (dx, dy) dp: down, moves in ten steps, up, with the drag's
     * middle on the view's middle (so it stays on the view where it can); real MotionEvents to the view, then settles.
     */
    public void drag(String idOrText, boolean byText, float dxDp, float dyDp) {
        View v = find(idOrText, byText, 1);
        float dx = dxDp * app.getResources().getDisplayMetrics().density, dy = dyDp * app.getResources().getDisplayMetrics().density;
        long down = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i <= 11; i++) {
            float f = Math.min(i, 10) / 10f - 0.5f;
            MotionEvent e = MotionEvent.obtain(down, down + 16L * i, i == 0 ? MotionEvent.ACTION_DOWN : i <= 10 ? MotionEvent.ACTION_MOVE
                    : MotionEvent.ACTION_UP, v.getWidth() / 2f + dx * f, v.getHeight() / 2f + dy * f, 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
        say("dragged " + idOrText + " by " + dxDp + ", " + dyDp + " dp");
        settle();
    }

    /** Delivers a GCM push (string extras) to the app's receiver, as Google Play services would, then settles. */
    public void push(Map<String, String> extras) {
        Intent i = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(PKG);
        for (Map.Entry<String, String> e : extras.entrySet()) i.putExtra(e.getKey(), e.getValue());
        say("push arrives: " + extras);
        app.sendBroadcast(i);
        settle();
    }

    /** The phone's network goes off or comes back: ConnectivityManager reports it, and the connectivity broadcast goes out. */
    public void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        say("network " + (on ? "on" : "off"));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, !on));
        settle();
    }

    /** The store's install referrer for the app (URL-encoded key=value pairs), as the store broadcasts it after the install. */
    public void referrer(String pairs) {
        say("install referrer: " + pairs);
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(PKG).putExtra("referrer", pairs));
        settle();
    }

    /** The notifications in the status bar, in the order {@link #notification} numbers them (from 1). */
    public List<StatusBarNotification> notifications() {
        return Arrays.asList(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications());
    }

    /** Taps notification {@code n} (from 1), or its action {@code action} (from 0) with an inline reply if given. */
    public void notification(int n, int action, String reply) throws Exception {
        List<StatusBarNotification> all = notifications();
        if (n < 1 || n > all.size()) throw new IllegalStateException("no notification " + n + " in the status bar");
        StatusBarNotification sbn = all.get(n - 1);
        Notification no = sbn.getNotification();
        if (action >= 0 && (no.actions == null || action >= no.actions.length)) throw new IllegalStateException("no action " + action);
        if (action < 0) {
            no.contentIntent.send();
            if ((no.flags & Notification.FLAG_AUTO_CANCEL) != 0) {
                ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(sbn.getTag(), sbn.getId());
            }
        } else {
            Notification.Action act = no.actions[action];
            RemoteInput[] inputs = act.getRemoteInputs();
            if (reply != null && inputs != null) {
                Intent fill = new Intent();
                Bundle b = new Bundle();
                for (RemoteInput ri : inputs) b.putCharSequence(ri.getResultKey(), reply);
                RemoteInput.addResultsToIntent(inputs, fill, b);
                act.actionIntent.send(app, 0, fill);
            } else {
                act.actionIntent.send();
            }
        }
        settle();
    }

    // ------------------------------------------------------------------ finding views

    private int id(String name) {
        int id = app.getResources().getIdentifier(name, "id", PKG);
        if (id == 0) id = app.getResources().getIdentifier(name, "id", "android");
        if (id == 0) throw new IllegalArgumentException("no view id named " + name);
        return id;
    }

    /** The window on top: the showing dialog's, else the activity's. */
    private View window() {
        Dialog d = dialog();
        Activity a = activity();
        if (d != null) return d.getWindow().getDecorView();
        if (a == null) throw new IllegalStateException("no app screen is showing");
        return a.getWindow().getDecorView();
    }

    /** The nth (from 1) visible view with that id name, or with that text, hint or content description. */
    private View find(String idOrText, boolean byText, int nth) {
        if (top() != null && top().ctl == null) throw new IllegalStateException("the app is not in front");
        List<View> all = views(window());
        int id = byText ? 0 : id(idOrText);
        for (boolean exact : new boolean[] {true, false}) {
            int n = nth;
            for (View v : all) {
                CharSequence t = v instanceof TextView tv ? (tv.getText().length() > 0 ? tv.getText() : tv.getHint()) : v.getContentDescription();
                boolean match = byText ? t != null && (exact ? t.toString().trim().equalsIgnoreCase(idOrText)
                        : t.toString().toLowerCase().contains(idOrText.toLowerCase())) : v.getId() == id;
                if (match && seen(v, all) && --n == 0) return v;
            }
        }
        throw new IllegalStateException("no visible view " + (byText ? "with text \"" + idOrText + '"' : idOrText) + (nth > 1 ? " #" + nth : ""));
    }

    /** The views under root in drawing order (pre-order). */
    private static List<View> views(View root) {
        List<View> out = new ArrayList<>();
        out.add(root);
        if (root instanceof ViewGroup g) for (int c = 0; c < g.getChildCount(); c++) out.addAll(views(g.getChildAt(c)));
        return out;
    }

    /** Shown, of some size, and not under a later-drawn view with an opaque background that covers it. */
    private static boolean seen(View v, List<View> all) {
        if (!v.isShown() || (v.getWidth() == 0 && all.get(0).getWidth() > 0)) return false;
        int[] a = new int[2], b = new int[2];
        v.getLocationOnScreen(a);
        // on a page of a pager that is scrolled off the pager (a neighbour page kept ready), as a person sees it
        for (View p = v; p.getParent() instanceof View pv; p = pv) {
            if (!(pv instanceof android.support.v4.view.ViewPager pager)) continue;
            float x = p.getLeft() - pager.getScrollX() + p.getTranslationX();
            if (x >= pager.getWidth() || x + p.getWidth() <= 0) return false;
        }
        v.getLocationInWindow(a);
        android.graphics.Rect r = new android.graphics.Rect();
        for (int i = all.indexOf(v) + 1; i < all.size(); i++) {
            View w = all.get(i);
            if (w.getBackground() == null || w.getBackground().getOpacity() != PixelFormat.OPAQUE || !w.isShown()) continue;
            if (isAncestor(v, w)) continue;
            // only the part its parents let show covers (a view scrolled up under the toolbar covers nothing there)
            if (!w.getGlobalVisibleRect(r)) continue;
            if (r.left <= a[0] && r.top <= a[1] && r.right >= a[0] + v.getWidth() && r.bottom >= a[1] + v.getHeight()) return false;
        }
        return true;
    }

    private static boolean isAncestor(View v, View of) {
        for (ViewParent p = of.getParent(); p != null; p = p.getParent()) if (p == v) return true;
        return false;
    }

    private static View first(View root, Class<?> type) {
        for (View v : views(root)) if (type.isInstance(v)) return v;
        return null;
    }

    /** The dialog showing on top, if any (DialogFragments included). */
    private Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d.isShowing() && (d.getOwnerActivity() == null || d.getOwnerActivity() == activity())) return d;
        }
        return null;
    }

    private static String dialogName(Activity a, Dialog d) {
        if (a instanceof FragmentActivity fa) {
            List<FragmentManager> fms = new ArrayList<>(List.of(fa.getSupportFragmentManager()));
            for (int i = 0; i < fms.size(); i++) {
                for (Fragment f : fms.get(i).getFragments()) {
                    if (f instanceof DialogFragment df && df.getDialog() == d) return f.getClass().getSimpleName();
                    if (f != null && f.isAdded()) fms.add(f.getChildFragmentManager());
                }
            }
        }
        return d.getClass().getSimpleName();
    }

    // ------------------------------------------------------------------ what the screen shows

    /** A description of what is shown: activity, title, dialog, and the visible texts in reading order. */
    public String screen() {
        String[] asked = pendingPermission();
        Entry t = shownEntry();
        if (t == null) return "(home screen: the app shows nothing)";
        if (t.ctl == null) return "(outside app in front: " + describe(t.intent) + ")";
        Activity a = t.activity();
        StringBuilder sb = new StringBuilder(a.getClass().getSimpleName());
        if (a.getTitle() != null && a.getTitle().length() > 0) sb.append("  title \"").append(a.getTitle()).append('"');
        sb.append('\n');
        texts(a.getWindow().getDecorView(), sb);
        menuItems(a, sb);
        Dialog d = dialog();
        if (d != null) {
            sb.append("  dialog ").append(dialogName(a, d)).append('\n');
            texts(d.getWindow().getDecorView(), sb);
        }
        if (asked != null) sb.append("  system dialog: allow the app ").append(Arrays.toString(asked)).append("?  (`permission allow|deny`)\n");
        return sb.toString();
    }

    private void texts(View root, StringBuilder sb) {
        List<Object[]> lines = new ArrayList<>();
        int[] xy = new int[2];
        List<View> all = views(root);
        for (View v : all) {
            if (!seen(v, all)) continue;
            String s = null;
            if (v instanceof EditText e) {
                s = name(v) + ": " + (e.getText().length() == 0 ? "(" + e.getHint() + ")"
                        : e.getTransformationMethod() instanceof PasswordTransformationMethod ? "\"" + "*".repeat(e.length()) + '"' : '"' + e.getText().toString() + '"');
            } else if (v instanceof TextView tv && tv.getText().length() > 0) {
                s = tv.getText().toString().replace('\n', '/');
                if (v instanceof CompoundButton cb) s = (cb.isChecked() ? "[x] " : "[ ] ") + s;
                else if (v instanceof Button || v.hasOnClickListeners()) s = "[" + s + "]";
            } else if (!(v instanceof TextView) && v.hasOnClickListeners() && first(v, TextView.class) == null) {
                s = v.getContentDescription() != null ? "[" + v.getContentDescription() + "]" : v.getId() != View.NO_ID ? "[#" + name(v) + "]" : null;
            }
            if (s == null) continue;
            v.getLocationOnScreen(xy);
            lines.add(new Object[] {xy[1], xy[0], s});
        }
        lines.sort(Comparator.<Object[]>comparingInt(l -> (Integer) l[0]).thenComparingInt(l -> (Integer) l[1]));
        for (Object[] l : lines) sb.append("  | ").append(l[2]).append('\n');
    }

    private static void menuItems(Activity a, StringBuilder sb) {
        for (View v : views(a.getWindow().getDecorView())) {
            if (!(v instanceof Toolbar tb) || !v.isShown()) continue;
            Menu m = tb.getMenu();
            for (int i = 0; i < m.size(); i++) {
                MenuItem it = m.getItem(i);
                if (it.isVisible()) sb.append("  menu ").append(name(a, it.getItemId())).append(" \"").append(it.getTitle()).append("\"\n");
            }
        }
    }

    private static String name(View v) { return name(v.getContext(), v.getId()); }

    private static String name(Context c, int id) {
        try {
            return id == View.NO_ID ? "?" : c.getResources().getResourceEntryName(id);
        } catch (RuntimeException ex) {
            return "#" + Integer.toHexString(id);
        }
    }

    /** Prints the screen if it changed (and saves its PNG), new toasts, and the status bar when it changed. */
    public void show() {
        String s = screen();
        if (!s.equals(lastScreen)) {
            lastScreen = s;
            screenNo++;
            System.out.println("\n== screen " + screenNo + ": " + s.trim());
            Entry e = shownEntry();
            if (e != null && e.ctl != null) savePng(e.activity());
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            say("toast: " + ShadowToast.getTextOfLatestToast());
        }
        StringBuilder n = new StringBuilder();
        int i = 1;
        for (StatusBarNotification sbn : notifications()) {
            Bundle x = sbn.getNotification().extras;
            n.append("  notification ").append(i++).append(": ").append(x.getCharSequence(Notification.EXTRA_TITLE))
                    .append(" - ").append(x.getCharSequence(Notification.EXTRA_TEXT));
            Notification.Action[] acts = sbn.getNotification().actions;
            for (int k = 0; acts != null && k < acts.length; k++) {
                n.append("  [action ").append(k).append(": ").append(acts[k].title)
                        .append(acts[k].getRemoteInputs() != null ? " (reply)" : "").append(']');
            }
            n.append('\n');
        }
        if (!n.toString().equals(lastNotes)) {
            lastNotes = n.toString();
            System.out.print("-- status bar:\n" + (n.length() == 0 ? "  (no notifications)\n" : n));
        }
    }

    private void savePng(Activity a) {
        if (screensDir == null) return;  // tests: screens are printed, not saved
        View decor = a.getWindow().getDecorView();
        layout(decor, app.getResources().getDisplayMetrics().widthPixels, app.getResources().getDisplayMetrics().heightPixels);
        if (decor.getWidth() == 0 || decor.getHeight() == 0) return;
        Bitmap b = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.WHITE);
        decor.draw(c);
        Dialog d = dialog();
        if (d != null) {
            View dv = d.getWindow().getDecorView();
            layout(dv, b.getWidth(), b.getHeight());
            c.drawColor(0x99000000);
            c.save();
            c.translate((b.getWidth() - dv.getWidth()) / 2f, (b.getHeight() - dv.getHeight()) / 2f);
            dv.draw(c);
            c.restore();
        }
        if (pendingPermission() != null) {  // the system's permission dialog, drawn plainly
            Paint p = new Paint();
            p.setTextSize(14 * app.getResources().getDisplayMetrics().density);
            c.drawColor(0x99000000);
            p.setColor(Color.WHITE);
            c.drawText("Allow " + Arrays.toString(pendingPermission()) + "?", 16, b.getHeight() / 2f, p);
        }
        screensDir.mkdirs();
        File f = new File(screensDir, String.format("%02d-%s.png", screenNo, a.getClass().getSimpleName()));
        try (OutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException ex) {
            throw new IllegalStateException(ex);
        }
        System.out.println("   (saved " + f.getPath() + ")");
    }

    private static void layout(View v, int w, int h) {
        if (v.getWidth() > 0 && v.getHeight() > 0 && !v.isLayoutRequested()) return;
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }

    // ------------------------------------------------------------------ small things

    static String describe(Intent i) {
        StringBuilder sb = new StringBuilder(i.getAction() == null ? "" : i.getAction());
        if (i.getData() != null) sb.append(' ').append(i.getData());
        if (i.getType() != null) sb.append(" type ").append(i.getType());
        if (i.getComponent() != null) sb.append(' ').append(i.getComponent().flattenToShortString());
        if (i.getStringExtra(Intent.EXTRA_TEXT) != null) sb.append(" text \"").append(i.getStringExtra(Intent.EXTRA_TEXT)).append('"');
        Parcelable inner = Intent.ACTION_CHOOSER.equals(i.getAction()) ? i.getParcelableExtra(Intent.EXTRA_INTENT) : null;
        if (inner instanceof Intent in) sb.append(" of [").append(describe(in)).append(']');
        return sb.toString().trim();
    }

    static void say(String s) { System.out.println("-- " + s); }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
        }
    }
}
