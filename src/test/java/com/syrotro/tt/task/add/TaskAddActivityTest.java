/*
 * Robolectric tests of TaskAddActivity under a plain Application: each builds the screen, clicks
 * the title bar's right-hand button with the name still empty and expects the toast asking for a
 * name, the second after recreating the activity as on a rotation.
 */
package com.syrotro.tt.task.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.widget.TextView;

import com.syrotro.tt.task.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The add-task screen opens with its fields and refuses to publish a task without a name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TaskAddActivityTest {

    @Test
    public void publishingWithoutANameAsksForTheName() {
        // setup() takes the activity through create, start and resume, so the layout and title bar
        // exist before the lookups below.
        TaskAddActivity activity = Robolectric.buildActivity(TaskAddActivity.class).setup().get();

        assertNotNull(activity.findViewById(R.id.task_add_task_name));
        TextView title = (TextView) activity.findViewById(R.id.mup_titlebar_title);
        assertEquals(activity.getString(R.string.task_add_title), title.getText().toString());

        activity.findViewById(R.id.mup_titlebar_right_1).performClick();
        // Runs the work queued on the main looper so that the click's toast has been shown before
        // it is read.
        ShadowLooper.idleMainLooper();

        assertEquals(activity.getString(R.string.task_publish_tip_name), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void turningTheScreenKeepsTheFormWorking() {
        ActivityController<TaskAddActivity> controller = Robolectric.buildActivity(TaskAddActivity.class).setup();
        controller.recreate();
        TaskAddActivity activity = controller.get();

        // Exactly one fragment after recreate means the form was not added twice when the activity
        // was rebuilt.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        activity.findViewById(R.id.mup_titlebar_right_1).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(activity.getString(R.string.task_publish_tip_name), ShadowToast.getTextOfLatestToast());
    }
}
