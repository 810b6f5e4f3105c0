/*
 * FragmentActivity hosts a fragment whose class arrives in the "fragment_key" extra and passes it
 * the "fragment_args" bundle as arguments. It takes the top bar's title and back button from
 * further extras. onDataResult finishes it with RESULT_OK and the value under "result_key".
 * EchoFragment puts its entity_key argument into a TextView with the id android.R.id.text1, so the
 * test can see that the arguments arrived. A second test checks that recreating the activity
 * leaves exactly one fragment.
 */
package com.pm360.utility.component.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pm360.utility.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FragmentActivityTest {

    /**
     * Public and static with the default constructor, so the fragment manager can instantiate it
     * again by class when the activity is recreated.
     */
    public static class EchoFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView textView = new TextView(getContext());
            textView.setId(android.R.id.text1);
            textView.setText(getArguments().getString("entity_key"));
            return textView;
        }
    }

    @Test
    public void hostsTheFragmentWithItsArgumentsAndTitle() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class);
        // A Class object is Serializable, so the fragment's class can travel as an extra.
        intent.putExtra("fragment_key", EchoFragment.class);
        Bundle args = new Bundle();
        args.putString("entity_key", "u-1");
        intent.putExtra("fragment_args", args);
        intent.putExtra("title_key", "张三的日志");
        intent.putExtra("enable_back_key", true);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class, intent).setup().get();

        assertEquals("u-1", ((TextView) activity.findViewById(android.R.id.text1)).getText().toString());
        assertEquals("张三的日志", ((TextView) activity.findViewById(R.id.tv_topbar_title)).getText().toString());
        // With enable_back_key true, the back button is visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ib_topbar_back).getVisibility());

        // Boolean.TRUE comes back as a boolean extra, read below with false as the default, so a
        // missing extra would fail the test.
        activity.onDataResult(Boolean.TRUE);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("result_key", false));
    }

    @Test
    public void aRotatedPageStillHostsOneFragment() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class);
        intent.putExtra("fragment_key", EchoFragment.class);
        Bundle args = new Bundle();
        args.putString("entity_key", "u-1");
        intent.putExtra("fragment_args", args);
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class, intent).setup();

        // recreate() destroys the activity and builds it again, as a rotation does. The fragment
        // manager restores the saved fragment, so a count of 1 shows the activity did not add a
        // second one on top.
        controller.recreate();
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
    }
}
