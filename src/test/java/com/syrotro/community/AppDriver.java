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
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final File shots;
    private int shot;

    public AppDriver(File shots) {
        this.shots = shots;
        shots.mkdirs();
    }

    public Activity start() {
        push(new Intent(RuntimeEnvironment.getApplication(), StartupActivity.class));
        settle(500);
        return current();
    }

    public Activity current() {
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
                    return;
                }
                component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
                intent.setComponent(component);
            }
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(component.getClassName());
            stack.push(Robolectric.buildActivity(cls, intent).setup());
        } catch (ClassNotFoundException e) {
            System.out.println("[run] no class for " + intent);
        }
    }

    /** Runs the main looper and background work for about the given time, following screens. */
    public void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            // posted delays run on Robolectric's clock, which moves only when told to
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            follow();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
        follow();
    }

    private void follow() {
        for (int guard = 0; guard < 10; guard++) {
            Activity top = current();
            if (top == null) {
                return;
            }
            Intent next = shadowOf(top).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (next != null) {
                push(next);
                continue;
            }
            if (top.isFinishing() || top.isDestroyed()) {
                ActivityController<? extends Activity> done = stack.pop();
                if (!top.isDestroyed()) {
                    done.pause().stop().destroy();
                }
                if (!stack.isEmpty()) {
                    stack.peek().restart().start().resume();
                }
                continue;
            }
            return;
        }
    }

    public View find(String idOrText) {
        View root = current().getWindow().getDecorView();
        int id = current().getResources().getIdentifier(idOrText, "id", current().getPackageName());
        if (id != 0) {
            View v = root.findViewById(id);
            if (v != null) {
                return v;
            }
        }
        return findText(root, idOrText);
    }

    private View findText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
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

    /** tap:ID_OR_TEXT, type:ID=TEXT, swipe (next page of the pager in front), back, wait:MILLIS */
    public void step(String step) {
        String s = step.trim();
        if (s.startsWith("tap:")) {
            View v = find(s.substring(4));
            if (v == null) {
                System.out.println("[run] nothing to tap: " + s.substring(4));
            } else {
                View clickable = v;
                while (!clickable.isClickable() && clickable.getParent() instanceof View) {
                    clickable = (View) clickable.getParent();
                }
                clickable.performClick();
            }
        } else if (s.startsWith("type:")) {
            int eq = s.indexOf('=');
            View v = find(s.substring(5, eq));
            if (v instanceof EditText) {
                ((EditText) v).setText(s.substring(eq + 1));
            } else {
                System.out.println("[run] no field: " + s.substring(5, eq));
            }
        } else if (s.equals("swipe")) {
            ViewPager p = pager(current().getWindow().getDecorView());
            if (p != null) {
                p.setCurrentItem(p.getCurrentItem() + 1);
            }
        } else if (s.equals("back")) {
            current().onBackPressed();
        } else if (s.startsWith("wait:")) {
            settle(Long.parseLong(s.substring(5)));
            return;
        }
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
        if (a == null) {
            return null;
        }
        View root = a.getWindow().getDecorView();
        int w = root.getWidth() > 0 ? root.getWidth() : 480;
        int h = root.getHeight() > 0 ? root.getHeight() : 800;
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, w, h);
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File(shots, String.format("%02d.png", shot++));
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("   screenshot " + out.getPath());
        return out;
    }
}
