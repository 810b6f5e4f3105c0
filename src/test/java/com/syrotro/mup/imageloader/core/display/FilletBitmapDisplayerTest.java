/*
 * Checks under Robolectric that FilletBitmapDisplayer, given an 8 by 6 picture and a drawable
 * resource for the fillet, leaves on the ImageView a bitmap drawable as tall as the picture.
 */
package com.syrotro.mup.imageloader.core.display;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.syrotro.mup.imageloader.core.imageaware.ImageAware;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FilletBitmapDisplayerTest {

    @Test
    public void laysTheFilletOverThePicture() {
        // Shown subclasses the library's ImageViewAware and also implements this package's
        // ImageAware, so one wrapper around the real view has the type the displayer takes.
        class Shown extends ImageViewAware implements ImageAware {
            Shown(ImageView view) { super(view); }
        }
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        new FilletBitmapDisplayer(RuntimeEnvironment.getApplication(), android.R.drawable.btn_star)
                .display(Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888), new Shown(view), null);

        // Only the height is checked: the source bitmap is 6 pixels high, so the drawn result must
        // be 6 high too.
        assertEquals(6, ((BitmapDrawable) view.getDrawable()).getBitmap().getHeight());
    }
}
