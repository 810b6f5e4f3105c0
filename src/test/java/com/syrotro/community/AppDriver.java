package com.syrotro.community;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.syrotro.community.function.guide.GuidePageActivity;
import com.syrotro.community.function.login.LoginActivity;
import com.syrotro.community.function.main.GCBMainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * The host's part of a run: starts the launcher in Robolectric, follows the activities that the
 * app starts and finishes, and carries out a user's steps on the screen in front.
 */
public class AppDriver {
    /**
     * The screens in order, front first: push and peek work on the head.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /**
     * Removed when the screen finishes: by deliverResult when it was the front screen, otherwise
     * directly in follow.
     */
    private final java.util.Map<Activity, Intent> requests = new java.util.HashMap<>();
    private final File shots;
    private int shot;
    /** The toasts already reported. */
    private int toasts;
    /** The last picture request (ACTION_GET_CONTENT or ACTION_PICK) that no activity handled, and the screen that asked. */
    private Intent unanswered;
    private Activity asker;
    private Gallery gallery;

    public AppDriver(File shots) {
        this.shots = shots;
        // The result is not checked. A failure to create the folder shows up only when a picture
        // is saved.
        shots.mkdirs();
    }

    public Activity start() {
        // as on a phone, external storage is mounted
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        push(new Intent(RuntimeEnvironment.getApplication(), StartupActivity.class));
        settle(500);
        // This may already be a later screen if the launcher moved on during the settle.
        return current();
    }

    /** From the launcher through the guide pages, if shown, to the login screen. */
    public void toLogin() {
        start();
        // Up to 20 passes of at least 500 ms each. On a guide page it takes two swipes and the end
        // button. No error is raised if login never comes.
        for (int i = 0; i < 20 && !(current() instanceof LoginActivity); i++) {
            if (current() instanceof GuidePageActivity) {
                step("swipe");
                step("swipe");
                step("tap:guide_end_btn");
            }
            settle(500);
        }
    }

    /** Signs in on the login screen in front and waits for the main page. */
    public void signIn(String user, String password) {
        step("type:tt_login_name=" + user);
        step("type:tt_login_password=" + password);
        step("tap:tt_login_submit_btn");
        // Up to 20 passes of 500 ms. If the main page never comes, the last screen is simply left
        // in front.
        for (int i = 0; i < 20 && !(current() instanceof GCBMainActivity); i++) {
            settle(500);
        }
    }

    public Activity current() {
        // null once every screen has finished.
        return stack.isEmpty() ? null : stack.peek().get();
    }

    @SuppressWarnings("unchecked")
    private void push(Intent intent) {
        try {
            ComponentName component = intent.getComponent();
            if (component == null) {
                ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                        .resolveActivity(intent, 0);
                if (info == null) {
                    System.out.println("[run] nothing handles " + intent);
                    // Only picture requests are kept, and a newer one replaces an older one. Any
                    // other unresolved intent is just reported.
                    if (Intent.ACTION_GET_CONTENT.equals(intent.getAction()) || Intent.ACTION_PICK.equals(intent.getAction())) {
                        unanswered = intent;
                        asker = current();
                    }
                    return;
                }
                component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
                intent.setComponent(component);
            }
            // A class that is not on the test's classpath is reported in the catch below, and the
            // stack is left unchanged.
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(component.getClassName());
            // As on a phone, where the start runs in one message and its first frame comes before
            // a server's answer: Robolectric runs the queue between the steps of the start, so the
            // answers wait behind a barrier until the screen is laid out.
            android.os.MessageQueue queue = Looper.getMainLooper().getQueue();
            // The barrier stops synchronous messages, such as the answers posted by network
            // callbacks, until setup has laid out the screen. The returned token is the only
            // handle for lifting it. The finally lifts it even when setup throws; otherwise every
            // later synchronous message on the main queue would stay blocked for the rest of the
            // run.
            int barrier = org.robolectric.util.ReflectionHelpers.callInstanceMethod(queue, "postSyncBarrier");
            try {
                // The screen gets a parcelled copy, not the app's own intent object, and its
                // extras are read with the screen class's loader so that the app's Parcelable
                // extras can be unparcelled.
                stack.push(Robolectric.buildActivity(cls, parcelled(intent, cls.getClassLoader())).setup());
            } finally {
                org.robolectric.util.ReflectionHelpers.callInstanceMethod(queue, "removeSyncBarrier",
                        org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, barrier));
            }
            // Keyed by the screen instance, and holding the intent as the app passed it rather
            // than the copy, because deliverResult looks up the request code by that same object.
            requests.put(stack.peek().get(), intent);
        } catch (ClassNotFoundException e) {
            System.out.println("[run] no class for " + intent);
        }
    }

    /** Runs the main looper and background work for about the given time, following screens. */
    public void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        // A do-while, so even a zero or negative time makes one pass.
        do {
            // posted delays run on Robolectric's clock, which moves only when told to
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (current() != null) {
                // as a phone's frames do (Robolectric draws none): the views that scroll on by frames move on, such as a pager turning its page
                first(current().getWindow().getDecorView(), v -> {
                    v.computeScroll();
                    return false;
                });
            }
            follow();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt ends the wait at once and skips the final idle and follow.
                return;
            }
        } while (System.currentTimeMillis() < end);
        // Runs whatever the last pass's background work posted, without moving the clock, then
        // follows the screens once more.
        shadowOf(Looper.getMainLooper()).idle();
        follow();
    }

    private void follow() {
        // as Android does, a service that the services step ran ends when stopped (Robolectric only records the stop)
        for (Intent stop; (stop = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null; ) {
            for (java.util.Iterator<org.robolectric.android.controller.ServiceController<?>> it = STARTED.iterator(); it.hasNext(); ) {
                org.robolectric.android.controller.ServiceController<?> service = it.next();
                // Matched by class name, so every started instance of the stopped class is
                // destroyed and dropped from STARTED.
                if (service.get().getClass().getName().equals(stop.getComponent().getClassName())) {
                    it.remove();
                    service.destroy();
                }
            }
        }
        // Ten starts or finishes at most per call, so a screen that keeps starting another cannot
        // hold the run here. Anything left over is taken up by the next settle.
        for (int guard = 0; guard < 10; guard++) {
            Activity top = current();
            if (top == null) {
                return;
            }
            // Starts made by the screen are recorded on its own shadow. Starts made through the
            // application context are recorded on the application's shadow, and these are looked
            // at only when the screen started nothing.
            Intent next = shadowOf(top).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (next != null) {
                // as Android does, a no-history screen that another covers is finished (taken off below)
                if ((top.getIntent().getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY) != 0) {
                    top.finish();
                }
                push(next);
                continue;
            }
            // the finished screen nearest the top: as Android does, one below the top is destroyed too
            ActivityController<? extends Activity> done = null;
            // The deque iterates from the top down, so the first finishing or destroyed screen
            // found is the one nearest the front.
            for (ActivityController<? extends Activity> c : stack) {
                if (done == null && (c.get().isFinishing() || c.get().isDestroyed())) {
                    done = c;
                }
            }
            if (done != null) {
                Activity finished = done.get();
                // its popups: the windows on its own window's token
                android.os.IBinder windowToken = finished.getWindow().getDecorView().getWindowToken();
                stack.remove(done);
                if (!finished.isDestroyed()) {
                    done.pause().stop().destroy();
                }
                // as Android does, the windows the screen left open (its dialogs) close with it
                android.view.WindowManagerGlobal.getInstance().closeAll(finished.getActivityToken(), null, null);
                if (windowToken != null) {
                    android.view.WindowManagerGlobal.getInstance().closeAll(windowToken, null, null);
                }
                // Only when the front screen finished does the screen below get a result and come
                // back to the front. A finished screen further down was never in front, so its
                // request is simply dropped.
                if (finished != top) {
                    requests.remove(finished);
                } else if (!stack.isEmpty()) {
                    deliverResult(top, stack.peek().get());
                    // This runs after the result is handed back, so the caller has its result
                    // before it resumes, as on a phone.
                    stack.peek().restart().start().resume();
                }
                continue;
            }
            return;
        }
    }

    /** Hands a finished screen's result to the screen that started it for one, as Android does. */
    private void deliverResult(Activity done, Activity caller) {
        Intent request = requests.remove(done);
        try {
            Object instrumentation = org.robolectric.shadow.api.Shadow.extract(
                    ((android.app.ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation());
            Object target = org.robolectric.util.ReflectionHelpers.callInstanceMethod(instrumentation,
                    "getTargetAndRequestCodeForIntent", org.robolectric.util.ReflectionHelpers.ClassParameter.from(Intent.class, request));
            // Only intents started with startActivityForResult are known to the instrumentation,
            // with a request code of zero or more. For any other intent the lookup throws, and the
            // catch below takes it.
            if (org.robolectric.util.ReflectionHelpers.<Integer>getField(target, "requestCode") >= 0) {
                Intent data = shadowOf(done).getResultIntent();
                shadowOf(caller).receiveResult(request, shadowOf(done).getResultCode(),
                        data == null ? null : parcelled(data, caller.getClassLoader()));
            }
        } catch (RuntimeException notForResult) {
            // started without startActivityForResult: nothing to hand back
        }
    }

    /** The copy that the other side gets: Android hands intents over parcelled, across processes. */
    private static Intent parcelled(Intent intent, ClassLoader loader) {
        android.os.Parcel parcel = android.os.Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Intent copy = Intent.CREATOR.createFromParcel(parcel);
            copy.setExtrasClassLoader(loader);
            return copy;
        } finally {
            parcel.recycle();
        }
    }

    public View find(String idOrText) {
        View root = current().getWindow().getDecorView();
        // getIdentifier returns 0 when no id has this name, and then the argument is matched as
        // text. A text that is also an id name is taken as the id.
        int id = current().getResources().getIdentifier(idOrText, "id", current().getPackageName());
        if (id != 0) {
            View v = root.findViewById(id);
            if (v != null) {
                // of the views with the id (such as a grid's cells), the first one shown, one that takes a tap first
                View shown = v.isShown() && v.isClickable() ? v : first(root, c -> c.getId() == id && c.isClickable());
                shown = shown != null ? shown : v.isShown() ? v : first(root, c -> c.getId() == id);
                return shown != null ? shown : v;
            }
        }
        return findText(root, idOrText);
    }

    /** The first view shown, depth first, that passes the test. */
    private static View first(View v, java.util.function.Predicate<View> test) {
        // A view that is not VISIBLE is skipped together with everything under it. Being VISIBLE
        // does not mean the view is on screen.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (test.test(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = first(((ViewGroup) v).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private View findText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The whole text must match. contentEquals also compares styled (Spanned) text.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The dialogs and popups shown over the screen, oldest first: the windows added after its own, and its dialogs shown before it (while it was created). */
    private static List<View> over(Activity a) {
        android.view.WindowManagerGlobal windows = android.view.WindowManagerGlobal.getInstance();
        boolean over = false;
        List<View> front = new ArrayList<>();
        // Root names come in the order the windows were added. Windows added after the screen's
        // own window are in front of it. Windows added earlier count only if their token is the
        // screen's, which covers dialogs shown during onCreate.
        for (String name : windows.getViewRootNames()) {
            View window = windows.getRootView(name);
            boolean own = window == a.getWindow().getDecorView();
            if ((over || !own && ((android.view.WindowManager.LayoutParams) window.getLayoutParams()).token == a.getActivityToken())
                    && window.getVisibility() == View.VISIBLE) {
                front.add(window);
            }
            over |= own;
        }
        return front;
    }

    /** The view by its id or text in the newest window that holds one (a dialog, a popup, the screen). */
    private View inWindows(String idOrText) {
        android.view.WindowManagerGlobal windows = android.view.WindowManagerGlobal.getInstance();
        String[] names = windows.getViewRootNames();
        int id = current().getResources().getIdentifier(idOrText, "id", current().getPackageName());
        View v = null;
        // Search runs from the newest window back. In each window the id is tried first, then the
        // text.
        for (int i = names.length - 1; i >= 0 && v == null; i--) {
            View root = windows.getRootView(names[i]);
            v = id != 0 ? root.findViewById(id) : null;
            v = v != null ? v : findText(root, idOrText);
        }
        return v;
    }

    /** The text field that the view is or holds. */
    private static EditText field(View v) {
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText found = field(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        // null, like any view with no EditText in it, gives null.
        return v instanceof EditText ? (EditText) v : null;
    }

    private android.support.v7.widget.Toolbar toolbar(View v, int itemId) {
        if (v instanceof android.support.v7.widget.Toolbar && v.isShown()
                && ((android.support.v7.widget.Toolbar) v).getMenu().findItem(itemId) != null) {
            return (android.support.v7.widget.Toolbar) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                android.support.v7.widget.Toolbar found = toolbar(((ViewGroup) v).getChildAt(i), itemId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The services that the services step ran: the push service reconnects to a later test's server until stopped. */
    private static final List<org.robolectric.android.controller.ServiceController<?>> STARTED = new ArrayList<>();

    /** Stops the services that the services step ran. */
    public static void stopServices() {
        // Each service is destroyed first, then the list is cleared, so a later call finds nothing
        // left to stop.
        for (org.robolectric.android.controller.ServiceController<?> service : STARTED) {
            service.destroy();
        }
        STARTED.clear();
    }

    /** The phone's gallery, the media provider, set up on first use. */
    private Gallery gallery() {
        // Registered under the authority "media", MediaStore's own, so the app's queries on
        // MediaStore URIs reach it. It is created once per driver.
        gallery = gallery != null ? gallery : Robolectric.setupContentProvider(Gallery.class, "media");
        return gallery;
    }

    /** The text that holds the link that span() found last: Android hands it to the link's onClick. */
    private View spanHolder;

    private android.text.style.ClickableSpan span(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText() instanceof android.text.Spanned) {
            android.text.Spanned t = (android.text.Spanned) ((TextView) v).getText();
            for (android.text.style.ClickableSpan c : t.getSpans(0, t.length(), android.text.style.ClickableSpan.class)) {
                if (text.contentEquals(t.subSequence(t.getSpanStart(c), t.getSpanEnd(c)))) {
                    spanHolder = v;
                    return c;
                }
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                android.text.style.ClickableSpan found = span(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view with the text that a finger can reach: on the screen, and clickable or inside a clickable view. */
    private static View tappable(View root, String text) {
        return first(root, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText())
                && v.getGlobalVisibleRect(new android.graphics.Rect()) && clickable(v) != null);
    }

    /** The view or its nearest parent that takes a click: a list's row takes it as the list's item click. */
    private static View clickable(View v) {
        // The climb stops at a list's row even when the row is not clickable. It returns null when
        // it reaches the top with nothing clickable.
        while (v != null && !v.isClickable() && !(v.getParent() instanceof android.widget.AbsListView)) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return v;
    }

    /** The first view on the screen that scrolls vertically: the list in front. */
    private static View scroller(View root) {
        return first(root, v -> v.getGlobalVisibleRect(new android.graphics.Rect())
                && (v.canScrollVertically(1) || v.canScrollVertically(-1)));
    }

    private static void scrollBy(View list, int dy) {
        if (list instanceof android.widget.AbsListView) {
            ((android.widget.AbsListView) list).scrollListBy(dy);
        } else {
            list.scrollBy(0, dy);
        }
    }

    /** The page that a pager shows in front. */
    private static View page(ViewPager p) {
        for (int i = 0; i < p.getChildCount(); i++) {
            View c = p.getChildAt(i);
            // The page in front is the child whose left-to-right span holds the pager's scroll
            // position plus its left padding. If no child does, the pager itself is returned.
            if (c.getLeft() <= p.getScrollX() + p.getPaddingLeft() && p.getScrollX() + p.getPaddingLeft() < c.getRight()) {
                return c;
            }
        }
        return p;
    }

    private ViewPager pager(View v) {
        if (v instanceof ViewPager) {
            return (ViewPager) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ViewPager found = pager(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** One touch at the centre of a pattern view's cell (0-8 by row), through the window as a finger's. */
    private static void touch(View grid, long down, int action, int cell) {
        // Worked example: a 300×300 grid with no padding has 100 px cells. Cell 5 (row 1, column
        // 2) is then touched at x = 250, y = 150, plus the grid's position in its window.
        float w = (grid.getWidth() - grid.getPaddingLeft() - grid.getPaddingRight()) / 3f;
        float h = (grid.getHeight() - grid.getPaddingTop() - grid.getPaddingBottom()) / 3f;
        int[] at = new int[2];
        grid.getLocationInWindow(at);
        // Every event of one gesture carries the same down time. The event is sent to the root
        // view so that it reaches the grid through the window's own touch routing.
        android.view.MotionEvent e = android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), action,
                at[0] + grid.getPaddingLeft() + (cell % 3 + 0.5f) * w, at[1] + grid.getPaddingTop() + (cell / 3 + 0.5f) * h, 0);
        grid.getRootView().dispatchTouchEvent(e);
        e.recycle();
    }

    /** tap:ID_OR_TEXT, type:ID=TEXT, focus:ID, swipe (next page of the pager in front), dialog:ID_OR_TEXT, itap:ID_OR_TEXT, wtap:ID_OR_TEXT, witap:TEXT, allow, fix:LAT,LNG,PLACE, services, date:YYYY-MM-DD, span:TEXT, menu:ID, ltap:ID_OR_TEXT, swipemenu:ROW_TEXT=ITEM_TEXT, keyboard:show, keyboard:hide, scroll:TEXT, taps:N:ID, link:URI, key:home, screen:off, screen:on, pick:FILE, photo:FILE, draw:1,2,3,6, otherphone:USER=PASSWORD, pc:USER, back, wait:MILLIS */
    public void step(String step) {
        String s = step.trim();
        if (s.startsWith("tap:")) {
            // by id (a pager: its page in front), else by text the first on the screen that takes a tap
            View root = current().getWindow().getDecorView();
            int id = current().getResources().getIdentifier(s.substring(4), "id", current().getPackageName());
            // An id that exists on this screen goes through find. Anything else is matched as text
            // and must be on screen and reachable by a click.
            View v = id != 0 && root.findViewById(id) != null ? find(s.substring(4)) : tappable(root, s.substring(4));
            // as under a finger, only what is shown: not a gone view, nor a text off the screen (a pager's page not in front)
            v = v instanceof ViewPager ? page((ViewPager) v) : v != null && v.isShown() ? v : null;
            if (v == null) {
                System.out.println("[run] nothing to tap: " + s.substring(4));
            } else {
                // With no clickable view above the match, the tap goes to the root view.
                View clickable = clickable(v) != null ? clickable(v) : v.getRootView();
                // A row that is not clickable itself, sitting directly in a list, is tapped
                // through the list's item click, so the list's OnItemClickListener runs.
                if (!clickable.isClickable() && clickable.getParent() instanceof android.widget.AbsListView) {
                    android.widget.AbsListView list = (android.widget.AbsListView) clickable.getParent();
                    int position = list.getPositionForView(clickable);
                    list.performItemClick(clickable, position, list.getItemIdAtPosition(position));
                } else if (clickable.isEnabled()) {
                    clickable.performClick();
                } else {
                    // as under a finger, a disabled view takes the tap and does nothing
                    System.out.println("[run] not enabled: " + s.substring(4));
                }
            }
        } else if (s.startsWith("type:")) {
            // the field by its id or text, or the one inside that view, on the screen or in a window over it
            int eq = s.indexOf('=');
            // The first '=' splits the step, so an id cannot contain '=' but the text can. A step
            // without '=' cannot be split.
            View v = field(find(s.substring(5, eq)));
            // field(null) returns null, so a miss on the screen falls through to the windows over
            // it.
            v = v != null ? v : field(inWindows(s.substring(5, eq)));
            if (v instanceof EditText) {
                // {sms}: the code the stand-in last texted, as read off the phone
                ((EditText) v).setText(s.substring(eq + 1).replace("{sms}", String.valueOf(standin.StandInServer.lastCode)));
            } else {
                System.out.println("[run] no field: " + s.substring(5, eq));
            }
        } else if (s.equals("swipe")) {
            ViewPager p = pager(current().getWindow().getDecorView());
            if (p != null) {
                p.setCurrentItem(p.getCurrentItem() + 1);
            }
        } else if (s.startsWith("dialog:")) {
            // taps an id or a text in the dialog in front (the newest one over the screen that shows): a list row by its item click, else the view
            android.app.Dialog d = null;
            // Windows come oldest first, so the last dialog that matches a window over the screen,
            // the newest, is the one kept.
            for (View w : over(current())) {
                for (android.app.Dialog shown : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
                    d = shown.getWindow().getDecorView() == w ? shown : d;
                }
            }
            int id = current().getResources().getIdentifier(s.substring(7), "id", current().getPackageName());
            View v = d == null ? null : id != 0 ? d.getWindow().getDecorView().findViewById(id) : null;
            v = v != null || d == null ? v : findText(d.getWindow().getDecorView(), s.substring(7));
            View row = v;
            // The row is the view directly inside an AdapterView. Without one, the nearest
            // clickable view above the match is tapped instead.
            while (row != null && !(row.getParent() instanceof android.widget.AdapterView)) {
                row = row.getParent() instanceof View ? (View) row.getParent() : null;
            }
            if (row != null) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) row.getParent();
                int pos = list.getPositionForView(row);
                list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
            } else if (v != null) {
                View clickable = v;
                while (!clickable.isClickable() && clickable.getParent() instanceof View) {
                    clickable = (View) clickable.getParent();
                }
                clickable.performClick();
            } else {
                System.out.println("[run] nothing to tap in a dialog: " + s.substring(7));
            }
        } else if (s.startsWith("focus:")) {
            // focus:ID: puts the cursor in a field, as a user's tap into it does
            View v = find(s.substring(6));
            if (v == null || !v.requestFocus()) {
                System.out.println("[run] nothing to focus: " + s.substring(6));
            }
        } else if (s.equals("allow")) {
            // allow: the user allows what the screen in front asked for last (runtime permissions)
            org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(current()).getLastRequestedPermission();
            if (asked == null) {
                System.out.println("[run] no permission asked for");
            } else {
                // The grant is recorded before the callback, so checks made inside
                // onRequestPermissionsResult see the permissions as granted.
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
                // A new int array is all zeros, and zero is PackageManager.PERMISSION_GRANTED, so
                // every requested permission is reported as granted.
                int[] granted = new int[asked.requestedPermissions.length];
                current().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
            }
        } else if (s.startsWith("witap:")) {
            // witap:TEXT: a tap on the list row that shows TEXT in the newest window (a popup menu)
            String[] names = android.view.WindowManagerGlobal.getInstance().getViewRootNames();
            View v = null;
            for (int i = names.length - 1; i >= 0 && v == null; i--) {
                v = findText(android.view.WindowManagerGlobal.getInstance().getRootView(names[i]), s.substring(6));
            }
            while (v != null && !(v.getParent() instanceof android.widget.AdapterView)) {
                v = v.getParent() instanceof View ? (View) v.getParent() : null;
            }
            if (v == null) {
                System.out.println("[run] no list row in a window: " + s.substring(6));
            } else {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
            }
        } else if (s.startsWith("itap:")) {
            // itap:ID_OR_TEXT: a tap on the row of a list (AdapterView) that holds the view
            View v = find(s.substring(5));
            while (v != null && !(v.getParent() instanceof android.widget.AdapterView)) {
                v = v.getParent() instanceof View ? (View) v.getParent() : null;
            }
            if (v == null) {
                System.out.println("[run] no list row to tap: " + s.substring(5));
            } else {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
            }
        } else if (s.startsWith("wtap:")) {
            // wtap:ID_OR_TEXT: a tap in the newest window over the screen (a dialog, a popup)
            View v = inWindows(s.substring(5));
            while (v != null && !v.isClickable() && v.getParent() instanceof View) {
                v = (View) v.getParent();
            }
            if (v == null) {
                System.out.println("[run] nothing to tap in a window: " + s.substring(5));
            } else {
                v.performClick();
            }
        } else if (s.startsWith("fix:")) {
            // fix:LAT,LNG,PLACE: the device's location fix, handed to the screen in front as the
            // AMap location client hands it to its listener
            String[] f = s.substring(4).split(",", 3);
            com.amap.api.location.AMapLocation fix = new com.amap.api.location.AMapLocation("gps");
            fix.setErrorCode(0);
            fix.setLatitude(Double.parseDouble(f[0]));
            fix.setLongitude(Double.parseDouble(f[1]));
            fix.setPoiName(f[2]);
            fix.setAddress(f[2]);
            if (current() instanceof com.amap.api.location.AMapLocationListener) {
                ((com.amap.api.location.AMapLocationListener) current()).onLocationChanged(fix);
            } else {
                System.out.println("[run] no location listener in front");
            }
        } else if (s.equals("services")) {
            // services: runs the services that the app has asked to start (Robolectric only
            // records them), such as the push service after sign-in
            for (Intent it; (it = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
                try {
                    Class<? extends android.app.Service> cls = Class.forName(it.getComponent().getClassName())
                            .asSubclass(android.app.Service.class);
                    STARTED.add(Robolectric.buildService(cls, it).create().startCommand(0, 1));
                    System.out.println("[run] started " + cls.getName());
                } catch (Exception | LinkageError e) {
                    System.out.println("[run] service not started: " + it + " " + e);
                }
            }
        } else if (s.startsWith("date:")) {
            // date:YYYY-MM-DD: sets the date picker of the dialog in front (then dialog:确定)
            String[] d = s.substring(5).split("-");
            android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            if (dialog instanceof android.app.DatePickerDialog) {
                ((android.app.DatePickerDialog) dialog).updateDate(Integer.parseInt(d[0]),
                        Integer.parseInt(d[1]) - 1, Integer.parseInt(d[2]));
            } else if (dialog instanceof com.pm360.widget.view.DatePickerDialog) {
                ((com.pm360.widget.view.DatePickerDialog) dialog).updateDate(Integer.parseInt(d[0]),
                        Integer.parseInt(d[1]) - 1, Integer.parseInt(d[2]));
            } else {
                System.out.println("[run] no date picker in front");
            }
        } else if (s.startsWith("span:")) {
            // span:TEXT: a tap on the link (ClickableSpan) that shows TEXT in a text on the screen
            android.text.style.ClickableSpan link = span(current().getWindow().getDecorView(), s.substring(5));
            if (link == null) {
                System.out.println("[run] no link: " + s.substring(5));
            } else {
                // span() has just set spanHolder to the text that holds this link.
                link.onClick(spanHolder);
            }
        } else if (s.startsWith("menu:")) {
            // menu:ID: picks the item of a toolbar's menu (the overflow included) on the screen
            int id = current().getResources().getIdentifier(s.substring(5), "id", current().getPackageName());
            android.support.v7.widget.Toolbar bar = toolbar(current().getWindow().getDecorView(), id);
            if (bar == null) {
                System.out.println("[run] no menu item: " + s.substring(5));
            } else {
                // Runs the item's action by id whether it is on the bar or in the overflow.
                bar.getMenu().performIdentifierAction(id, 0);
            }
        } else if (s.startsWith("ltap:")) {
            // ltap:ID_OR_TEXT: a long press on the view, or on the list row that holds it
            View v = find(s.substring(5));
            // Climbs until it reaches a view that takes a long press or a row directly inside a
            // list.
            while (v != null && !v.isLongClickable() && !(v.getParent() instanceof android.widget.AdapterView)) {
                v = v.getParent() instanceof View ? (View) v.getParent() : null;
            }
            if (v == null) {
                System.out.println("[run] nothing to long-press: " + s.substring(5));
            } else if (v.isLongClickable()) {
                v.performLongClick();
            } else if (((android.widget.AdapterView<?>) v.getParent()).getOnItemLongClickListener() != null) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.getOnItemLongClickListener().onItemLongClick(list, v, position, list.getItemIdAtPosition(position));
            }
        } else if (s.startsWith("swipemenu:")) {
            // swipemenu:ROW_TEXT=ITEM_TEXT: swipes the row's menu open (recyclerview-swipe) and taps its item
            int eq = s.indexOf('=');
            View row = find(s.substring(10, eq));
            while (row != null && !(row instanceof com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout)) {
                row = row.getParent() instanceof View ? (View) row.getParent() : null;
            }
            View item = row == null ? null : findText(row, s.substring(eq + 1));
            if (item == null) {
                System.out.println("[run] no swipe menu item: " + s.substring(10));
            } else {
                com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout layout = (com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout) row;
                View menu = item;
                while (!(menu instanceof com.yanzhenjie.recyclerview.swipe.SwipeMenuView)) {
                    menu = (View) menu.getParent();
                }
                // A menu laid out left of the row, with a negative left edge, is the left menu.
                if (menu.getLeft() < 0) {
                    layout.smoothOpenLeftMenu(0);
                } else {
                    layout.smoothOpenRightMenu(0);
                }
                // One computeScroll moves the layout to where the zero-length open animation ends,
                // before the item is tapped.
                layout.computeScroll();
                while (!item.isClickable() && item.getParent() instanceof View) {
                    item = (View) item.getParent();
                }
                item.performClick();
            }
        } else if (s.equals("keyboard:show") || s.equals("keyboard:hide")) {
            // keyboard:show / keyboard:hide: as the soft keyboard does, the content of the screen in
            // front shrinks by its height (a third of the window) / grows back
            View content = current().findViewById(android.R.id.content);
            // For example, a root 1200 px high gets 400 px of bottom padding while the keyboard is
            // shown.
            content.setPadding(content.getPaddingLeft(), content.getPaddingTop(), content.getPaddingRight(),
                    s.equals("keyboard:show") ? content.getRootView().getHeight() / 3 : 0);
        } else if (s.startsWith("scroll:")) {
            // scroll:TEXT: scrolls the list in front (up, then down) until the view that shows TEXT is at its top
            View list = scroller(current().getWindow().getDecorView());
            View v = list == null ? null : findText(list, s.substring(7));
            // dir is -1 (up) first, then +1 (down). Each scroll moves half the list's height, at
            // most 50 times in each direction.
            for (int dir = -1; list != null && v == null && dir <= 1; dir += 2) {
                for (int i = 0; i < 50 && v == null && list.canScrollVertically(dir); i++) {
                    scrollBy(list, dir * list.getHeight() / 2);
                    v = findText(list, s.substring(7));
                }
            }
            if (v == null) {
                // a row already shown on the screen (a list too short to scroll) needs no scroll
                if (first(current().getWindow().getDecorView(), t -> t instanceof TextView
                        && s.substring(7).contentEquals(((TextView) t).getText()) && t.getGlobalVisibleRect(new android.graphics.Rect())) == null) {
                    System.out.println("[run] nothing to scroll to: " + s.substring(7));
                }
            } else {
                int[] at = new int[2];
                int[] top = new int[2];
                v.getLocationInWindow(at);
                list.getLocationInWindow(top);
                // Worked example: a row at y = 900 in a list whose top is at y = 200, with no
                // padding, scrolls the list by 700 so the row sits at the list's top.
                scrollBy(list, at[1] - top[1] - list.getPaddingTop());
            }
        } else if (s.startsWith("taps:")) {
            // taps:N:ID: N quick taps on the view, then the time a counting listener waits
            String[] t = s.split(":", 3);
            View v = find(t[2]);
            // The count is parsed on each pass. A missing view makes no taps, but the wait below
            // still runs.
            for (int i = 0; v != null && i < Integer.parseInt(t[1]); i++) {
                v.performClick();
            }
            if (v == null) {
                System.out.println("[run] nothing to tap: " + t[2]);
            }
            // Together with the settle at the end of the step, this waits about a second after the
            // taps.
            settle(700);
        } else if (s.startsWith("link:")) {
            // link:URI: the app opened by a link, as Android hands it (ACTION_VIEW, resolved through the manifest)
            push(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(s.substring(5))));
        } else if (s.equals("key:home") || s.equals("screen:off") || s.equals("screen:on")) {
            // key:home: the home key (system broadcast), the app in the background (a no-history screen finished) and back again;
            // screen:off / screen:on: the screen's broadcast, the screen in front stopped / started again
            Intent broadcast = s.equals("key:home") ? new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey")
                    : new Intent(s.equals("screen:off") ? Intent.ACTION_SCREEN_OFF : Intent.ACTION_SCREEN_ON);
            RuntimeEnvironment.getApplication().sendBroadcast(broadcast);
            shadowOf(Looper.getMainLooper()).idle();
            if (!s.equals("screen:on")) {
                (s.equals("key:home") ? stack.peek().userLeaving() : stack.peek()).pause().stop();
            }
            // The finished screen is taken off the stack by the settle at the end of the step.
            if (s.equals("key:home") && (current().getIntent().getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY) != 0) {
                current().finish();
            } else if (!s.equals("screen:off")) {
                stack.peek().restart().start().resume();
            }
        } else if (s.startsWith("pick:")) {
            // pick:FILE: the phone's gallery answers the picture request that no screen handled
            if (unanswered == null) {
                System.out.println("[run] no picture asked for");
            } else {
                // The result goes to the screen that asked, which may no longer be in front. The
                // read grant is set as a picker sets it for the picked URI. Clearing the request
                // afterwards means a second pick finds nothing to answer.
                shadowOf(asker).receiveResult(unanswered, Activity.RESULT_OK,
                        new Intent().setData(gallery().add(new File(s.substring(5)))).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
                unanswered = null;
            }
        } else if (s.startsWith("photo:")) {
            // photo:FILE: the file among the phone's pictures, as a photo taken: copied to DCIM/Camera
            // on external storage and listed by the gallery (MediaStore's images)
            File photo = new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DCIM),
                    "Camera/" + new File(s.substring(6)).getName());
            try {
                // Creates the Camera folder under DCIM on first use.
                photo.getParentFile().mkdirs();
                java.nio.file.Files.copy(new File(s.substring(6)).toPath(), photo.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                gallery().add(photo);
            } catch (java.io.IOException e) {
                System.out.println("[run] no picture: " + e);
            }
        } else if (s.startsWith("draw:")) {
            // draw:1,2,3,6: a finger drawn over the pattern view in front through the cells (1-9 by row):
            // down on the first cell's centre, moves through each one's, up on the last
            View grid = first(current().getWindow().getDecorView(),
                    v -> v instanceof com.syrotro.technologytemplate.widget.lockpatternview.LockPatternView);
            if (grid == null) {
                System.out.println("[run] no pattern to draw on");
            } else {
                String[] cells = s.substring(5).split(",");
                long down = android.os.SystemClock.uptimeMillis();
                for (int i = 0; i < cells.length; i++) {
                    // Steps count cells from 1; touch counts them from 0.
                    int cell = Integer.parseInt(cells[i].trim()) - 1;
                    touch(grid, down, i == 0 ? android.view.MotionEvent.ACTION_DOWN : android.view.MotionEvent.ACTION_MOVE, cell);
                    // The last cell gets both its move (or down) and the up, so a single cell is a
                    // down followed by an up.
                    if (i == cells.length - 1) {
                        touch(grid, down, android.view.MotionEvent.ACTION_UP, cell);
                    }
                }
            }
        } else if (s.startsWith("otherphone:") || s.startsWith("pc:")) {
            // otherphone:USER=PASSWORD: the user signs in on another phone, as its app does (another
            // deviceId); pc:USER: the user's PC client signs in (deviceType PC)
            String[] u = s.substring(s.indexOf(':') + 1).split("=", 2);
            try {
                OtherClient.signIn(u[0], u.length > 1 ? u[1] : "123456", s.startsWith("pc:") ? "&deviceType=PC" : "&deviceId=otherphone");
            } catch (Exception e) {
                System.out.println("[run] no sign-in: " + e);
            }
            settle(1000);
        } else if (s.equals("back")) {
            // as a phone's back key: to the newest window in front that takes keys (a dialog, a focusable popup), else the screen
            View window = null;
            for (View w : over(current())) {
                // Windows come oldest first, so the newest focusable window overwrites the earlier
                // ones.
                if ((((android.view.WindowManager.LayoutParams) w.getLayoutParams()).flags
                        & android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                    window = w;
                }
            }
            if (window != null) {
                // A down and then an up, as a key press sends them. Dialogs close on the up.
                window.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
                window.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
            } else {
                current().onBackPressed();
            }
        } else if (s.startsWith("wait:")) {
            settle(Long.parseLong(s.substring(5)));
            // Returns here so that a wait adds no extra 300 ms settle.
            return;
        } else {
            System.out.println("[run] unknown step: " + s);
        }
        // Every other step, known or not, ends with a 300 ms settle so the screens it started or
        // finished are followed.
        settle(300);
    }

    /** The texts that the screen in front shows, in order. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        if (current() != null) {
            collect(current().getWindow().getDecorView(), out);
        }
        return out;
    }

    private void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            CharSequence hint = ((TextView) v).getHint();
            if (t != null && t.length() > 0) {
                out.add(t.toString());
            } else if (hint != null && hint.length() > 0) {
                // An empty field is listed by its hint, in parentheses, so that empty fields still
                // show up.
                out.add("(" + hint + ")");
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** Prints the screen and saves its picture; returns the file. */
    public File report(String label) throws Exception {
        Activity a = current();
        System.out.println("== " + label + ": " + (a == null ? "(no activity)" : a.getClass().getName()));
        System.out.println("   " + texts());
        List<android.widget.Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        // Only toasts shown since the last report are printed. Math.min keeps the range valid if
        // the shown list has grown shorter than the count.
        for (android.widget.Toast toast : shown.subList(Math.min(toasts, shown.size()), shown.size())) {
            // A toast with a custom view has no text, so its view's texts are printed instead.
            Object text = org.robolectric.util.ReflectionHelpers.getField(org.robolectric.shadow.api.Shadow.extract(toast), "text");
            List<String> viewTexts = new ArrayList<>();
            if (text == null && toast.getView() != null) {
                collect(toast.getView(), viewTexts);
            }
            System.out.println("   [toast] " + (text != null ? text : String.join(" ", viewTexts)));
        }
        toasts = shown.size();
        if (a == null) {
            return null;
        }
        List<View> front = over(a);
        for (View window : front) {
            List<String> windowTexts = new ArrayList<>();
            collect(window, windowTexts);
            System.out.println("   [window] " + windowTexts);
        }
        View root = a.getWindow().getDecorView();
        // A screen not yet laid out is measured and laid out at 480×800 so that the picture has a
        // size.
        int w = root.getWidth() > 0 ? root.getWidth() : 480;
        int h = root.getHeight() > 0 ? root.getHeight() : 800;
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, w, h);
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        // the windows in front drawn over it where the window manager puts them, dimming behind as asked
        for (View window : front) {
            android.view.WindowManager.LayoutParams lp = (android.view.WindowManager.LayoutParams) window.getLayoutParams();
            if ((lp.flags & android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                // dimAmount 0.6, for example, gives an alpha of 153 (0.6 × 255).
                canvas.drawColor(android.graphics.Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
            }
            android.graphics.Rect at = new android.graphics.Rect();
            // Places the window by its gravity and x/y offsets within the screen's bounds, as the
            // window manager does.
            android.view.Gravity.apply(lp.gravity, window.getWidth(), window.getHeight(), new android.graphics.Rect(0, 0, w, h), lp.x, lp.y, at);
            canvas.save();
            canvas.translate(at.left, at.top);
            window.draw(canvas);
            canvas.restore();
        }
        // Names run 00.png, 01.png, and so on, counting per driver. From 100 onward they have
        // three digits.
        File out = new File(shots, String.format("%02d.png", shot++));
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("   screenshot " + out.getPath());
        return out;
    }
}
