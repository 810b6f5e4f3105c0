/*
 * Checks that strToSmallExpression turns face markers into ImageSpans once the qq expression set
 * is loaded. The set is read from its asset file into the ExpressionData singleton. A string
 * holding two markers is then converted. The text under each span is collected and compared with
 * the two markers.
 */
package com.syrotro.mup.expression.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.syrotro.mup.expression.data.ExpressionData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExpressionUtilsTest {

    @Test
    public void faceMarkersOfTheAssetSetBecomeImages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric lists asset folders recursively, so the set is read by its path here
        ExpressionData.getInstance().addExpressionTypeInfo(
                ExpressionLoader.loaderAssetManagerPhizFace(app.getAssets(), "emoticons/qq/emoticons.json"));

        // One marker carries the set prefix, [qq-2], and one is a bare index, [3]; with the type
        // argument qq both are expected to become images.
        SpannableString text = ExpressionUtils.strToSmallExpression(app, "好[qq-2]，明天见[3]", "qq");

        ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
        // A TreeSet sorts the marked texts, so the result does not depend on the order getSpans
        // returns; '[' sorts before 'q', which gives [[3], [qq-2]].
        java.util.Set<String> marked = new java.util.TreeSet<String>();
        for (ImageSpan span : spans) {
            marked.add(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
        }
        assertEquals("[[3], [qq-2]]", marked.toString());
    }
}
