package com.syrotro.mup.message.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.syrotro.mup.expression.data.ExpressionData;
import com.syrotro.mup.expression.utils.ExpressionLoader;
import com.syrotro.mup.expression.vo.ExpressionTypeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** The comment input's face button opens the panel of the faces; a tapped face goes into the input. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InputPhizViewTest {

    @Test
    public void theFaceButtonShowsThePanelAndATapInsertsTheFace() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText edit = new EditText(activity);
        LinearLayout panel = new LinearLayout(activity);
        InputPhizView phiz = new InputPhizView(activity);
        // as ColleagueShareDetailActivity.initPhiz joins it
        phiz.init(activity, edit);
        // the app loads every set under assets/emoticons at its start; Robolectric's
        // AssetManager.list flattens folders, so the set is loaded here by its file
        ExpressionData.getInstance().addExpressionTypeInfo(
                ExpressionLoader.loaderAssetManagerPhizFace(activity.getAssets(), "emoticons/qq/emoticons.json"));
        // The key must match the set's name in the JSON just loaded, or this returns no set and
        // the panel has nothing to show.
        ExpressionTypeInfo qq = ExpressionData.getInstance().getExpressionTypeInfo("qq");
        phiz.setExpressionListData(Collections.singletonList(qq));
        // The panel is handed over after the list data; the face button's click builds the grid
        // into this panel.
        phiz.setPhizLinearLayout(panel);

        phiz.performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The click puts the grid in as the panel's first child.
        GridView grid = (GridView) panel.getChildAt(0);
        assertEquals(qq.getEmoticons().size(), grid.getAdapter().getCount());
        // Guards the equality above: an empty set would make the counts match trivially.
        assertTrue(grid.getAdapter().getCount() > 0);

        // The view is passed as null; only the position is used to pick the face.
        grid.performItemClick(null, 1, 1);
        // The inserted text carries the face's own index, which need not equal its grid position
        // 1.
        assertEquals("[qq-" + qq.getEmoticons().get(1).getIndex() + "]", edit.getText().toString());

        // A second click on the same button hides the panel again.
        phiz.performClick();
        assertEquals(View.GONE, panel.getVisibility());
    }
}
