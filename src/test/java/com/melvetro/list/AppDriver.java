package com.melvetro.list;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.appserver.AppServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Use the app by hand under Robolectric: starts the launcher activity (or -Ddriver.activity=FQCN) and reads
 * commands from stdin (tools/drive.sh), or from -Ddriver.script="cmd; cmd; ...". Unless -Dapp.server is
 * given, it first starts the server stand-in (stubs/server) on a free loopback port and points the app at it.
 * A dialog that is showing is the window the commands act on.
 *   tree | click ID|TEXT | longclick ID|TEXT | type ID TEXT | back | wait MS | shot FILE.png | quit
 *   relaunch : closes every screen and starts the launcher again (the next start; stored data kept)
 *   grant | deny : answers the permission request the top activity made
 * Not a test: surefire's default includes (*Test) skip it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppDriver {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private String lastToast;
    private final java.util.Set<android.app.Notification> toldNotifications = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());

    @Test
    public void drive() throws Exception {
        if (System.getProperty("app.server") == null) {
            AppServer server = AppServer.start(0);
            System.setProperty("app.server", "http://127.0.0.1:" + server.port() + "/");
            say("server stand-in on " + System.getProperty("app.server"));
        }
        // Robolectric's default network lacks the internet capability that the app checks before a request
        android.net.ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class);
        android.net.NetworkCapabilities caps = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addTransportType(android.net.NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        // Robolectric's MediaPlayer plays only media it has been told about: every sound lasts a second
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(ds -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
        Intent launch = launchIntent();
        start(launch);
        String script = System.getProperty("driver.script");
        BufferedReader in = script != null
                ? new BufferedReader(new java.io.StringReader(script.replace(';', '\n')))
                : new BufferedReader(new InputStreamReader(System.in));
        say("started " + top().getClass().getName() + "  (commands: tree, click X, longclick X, type ID TEXT, back, wait MS, shot F.png, relaunch, quit)");
        String line;
        while (!stack.isEmpty()) {
            System.out.print("> ");
            System.out.flush();
            if ((line = in.readLine()) == null) break;
            line = line.trim();
            if (line.isEmpty()) continue;
            String[] p = line.split("\\s+", 3);
            try {
                switch (p[0]) {
                    case "tree": dump(root(), ""); break;
                    case "click": click(require(find(p, 1))); break;
                    case "longclick": require(find(p, 1)).performLongClick(); break;
                    case "type": ((TextView) require(find(p, 1))).setText(p.length > 2 ? p[2] : ""); break;
                    case "grant": case "deny": answerPermissions(p[0].equals("grant")); break;
                    case "back": if (popup() != null) popup().dismiss(); else if (topDialog() != null) topDialog().onBackPressed(); else backKey(); break;
                    case "wait": break; // settle() below
                    case "shot": shot(p.length > 1 ? p[1] : "target/screenshots/driver.png"); break;
                    case "relaunch": relaunch(); break;
                    case "quit": case "exit": return;
                    default: say("? " + line);
                }
                settle(p[0].equals("wait") && p.length > 1 ? Long.parseLong(p[1]) : 300);
            } catch (RuntimeException e) {
                say("error: " + e);
            }
        }
    }

    private Intent launchIntent() throws ClassNotFoundException {
        String cls = System.getProperty("driver.activity", "");
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        if (cls.isEmpty()) {
            Intent i = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
            if (i == null) throw new IllegalStateException("no launcher activity in the manifest; pass -Ddriver.activity=");
            return i;
        }
        return new Intent().setComponent(new ComponentName(pkg, cls));
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) throws ClassNotFoundException {
        String name = intent.getComponent().getClassName();
        android.content.pm.ResolveInfo ri = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        if (ri != null && ri.activityInfo.targetActivity != null) name = ri.activityInfo.targetActivity; // a launcher alias
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(name);
        if (!stack.isEmpty()) stack.peek().pause().stop();
        stack.push(Robolectric.buildActivity(c, intent).setup().visible());
    }

    private Activity top() { return stack.peek().get(); }

    private void answerPermissions(boolean grant) {
        org.robolectric.shadows.ShadowActivity.PermissionsRequest r = shadowOf(top()).getLastRequestedPermission();
        if (r == null) throw new IllegalStateException("no permission request");
        int[] results = new int[r.requestedPermissions.length];
        java.util.Arrays.fill(results, grant ? android.content.pm.PackageManager.PERMISSION_GRANTED : android.content.pm.PackageManager.PERMISSION_DENIED);
        if (grant) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(r.requestedPermissions);
        top().onRequestPermissionsResult(r.requestCode, r.requestedPermissions, results);
        say((grant ? "granted " : "denied ") + String.join(", ", r.requestedPermissions));
    }

    /** the showing dialog's window, else the top activity's */
    private View root() {
        if (popup() != null) return popup().getContentView().getRootView();
        Dialog d = topDialog();
        return d != null ? d.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    /** a showing popup window (a popup menu), which lies over dialogs and activities */
    private static android.widget.PopupWindow popup() {
        android.widget.PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return w != null && w.isShowing() ? w : null;
    }

    /** a row of a list (as in a popup menu) is clicked through its list */
    private static void click(View v) {
        if (v.getParent() instanceof android.widget.AdapterView && !v.hasOnClickListeners()) {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        } else {
            v.performClick();
        }
    }

    /** the last showing dialog of the top activity (a dialog left under another screen is not on top) */
    private Dialog topDialog() {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int k = shown.size() - 1; k >= 0; k--) {
            Dialog d = shown.get(k);
            android.content.Context c = d.getContext();
            while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) c = ((android.content.ContextWrapper) c).getBaseContext();
            if (d.isShowing() && (!(c instanceof Activity) || c == top())) return d;
        }
        return null;
    }

    /** the next start: closes every screen, then starts the launcher again; stored data is kept */
    private void relaunch() throws ClassNotFoundException {
        boolean onTop = true;
        while (!stack.isEmpty()) {
            ActivityController<? extends Activity> c = stack.pop();
            c.get().finish();
            if (onTop) c.pause().stop();
            c.destroy();
            onTop = false;
        }
        start(launchIntent());
        say("started " + top().getClass().getName());
    }

    /** run posted work and ~frames, follow startActivity/finish, report toasts */
    private void settle(long ms) throws ClassNotFoundException {
        // the app's database and network threads answer in real time: let both clocks run
        for (long done = 0; done < ms; done += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            frame();
            try { Thread.sleep(50); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        }
        Intent next = shadowOf(top()).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            start(next);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
            say("-> started " + next.getComponent().getClassName());
        }
        while (!stack.isEmpty() && top().isFinishing()) {
            say("<- finished " + top().getClass().getName());
            stack.pop().pause().stop().destroy();
            if (!stack.isEmpty()) stack.peek().restart().resume().visible();
        }
        // the device's alarm clock rings on the real clock; notifications are told like toasts
        org.robolectric.shadows.ShadowAlarmManager alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.app.AlarmManager.class));
        for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            if (a.getTriggerAtMs() <= System.currentTimeMillis()) alarms.fireAlarm(a);
        }
        shadowOf(Looper.getMainLooper()).idle();
        for (android.app.Notification n : shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.app.NotificationManager.class)).getAllNotifications()) {
            if (toldNotifications.add(n)) say("notification: " + shadowOf(n).getContentTitle() + " / " + shadowOf(n).getContentText());
        }
        String t = ShadowToast.getTextOfLatestToast();
        if (t != null && !t.equals(lastToast)) say("toast: " + t);
        lastToast = t;
    }

    /** the back key as the system sends it: down then up, so onKeyDown(KEYCODE_BACK) sees it before onBackPressed */
    private void backKey() {
        top().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        if (!top().isFinishing()) top().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
    }

    /** draws the top window once, as a frame would: what moves on while drawing (the drawer's slide, scrollers) moves */
    private void frame() {
        try {
            View root = root();
            if (root.getWidth() > 0 && root.getHeight() > 0) {
                android.graphics.Picture picture = new android.graphics.Picture();
                root.draw(picture.beginRecording(root.getWidth(), root.getHeight()));
                picture.endRecording();
            }
        } catch (RuntimeException ignored) {
        }
    }

    private View find(String[] p, int i) {
        if (p.length <= i) throw new IllegalArgumentException("which view?");
        View root = root();
        // click/longclick take the rest of the line (a text may have spaces); type takes one word (the id)
        String key = p[0].equals("type") || p.length <= i + 1 ? p[i] : p[i] + " " + p[i + 1];
        Resources r = top().getResources();
        int id = r.getIdentifier(p[i], "id", top().getPackageName());
        if (id == 0) id = r.getIdentifier(p[i], "id", "android");
        if (id != 0) { View v = root.findViewById(id); if (v != null) return v; }
        return byText(root, key);
    }

    private static View byText(View v, String text) {
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()))) return clickable(v);
        if (text.equals(String.valueOf(v.getContentDescription()))) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int k = 0; k < g.getChildCount(); k++) { View f = byText(g.getChildAt(k), text); if (f != null) return f; }
        }
        return null;
    }

    private static View clickable(View v) { // a row's text: click the row
        for (View x = v; x != null; x = x.getParent() instanceof View ? (View) x.getParent() : null)
            if (x.isClickable() || x.getParent() instanceof android.widget.AdapterView) return x;
        return v;
    }

    private static View require(View v) { if (v == null) throw new IllegalArgumentException("no such view"); return v; }

    private void dump(View v, String ind) {
        if (v.getVisibility() != View.VISIBLE) return;
        StringBuilder s = new StringBuilder(ind).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try { s.append(" #").append(v.getResources().getResourceEntryName(v.getId())); } catch (Resources.NotFoundException ignored) { }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) s.append(" \"").append(((TextView) v).getText()).append('"');
        if (v.getContentDescription() != null) s.append(" desc=\"").append(v.getContentDescription()).append('"');
        if (v.isClickable()) s.append(" [clickable]");
        int[] xy = new int[2]; v.getLocationOnScreen(xy);
        s.append(" @").append(xy[0]).append(',').append(xy[1]).append(' ').append(v.getWidth()).append('x').append(v.getHeight());
        say(s.toString());
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int k = 0; k < g.getChildCount(); k++) dump(g.getChildAt(k), ind + "  ");
        }
    }

    private void shot(String file) throws Exception {
        View root = root();
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File f = new File(file);
        if (f.getParentFile() != null) f.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(f)) { bmp.compress(Bitmap.CompressFormat.PNG, 100, os); }
        say("wrote " + f.getAbsolutePath() + " " + bmp.getWidth() + "x" + bmp.getHeight());
    }

    private static void say(String s) { System.out.println(s); System.out.flush(); }
}
