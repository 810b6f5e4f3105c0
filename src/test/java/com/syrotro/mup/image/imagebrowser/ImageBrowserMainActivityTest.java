/*
 * Drives ImageBrowserMainActivity against a fake media store: the Pictures provider, registered
 * under MediaStore.AUTHORITY in each test, answers every query with the paths in its static list.
 * Tests write small PNG files, or an empty file, into a temporary DCIM folder. Each then opens the
 * browser with the extras its caller passes and polls the main looper until the background load
 * fills the grid adapter or the count text. They then pick pictures from the grid or the preview
 * dialog and check the result intent, the selected list, the toast or the original checkbox. With
 * the camera on, the camera tile takes grid position 0.
 */
package com.syrotro.mup.image.imagebrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;


import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The picture picker, as the chat's picture button opens it: the phone's pictures, pick one, send it back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageBrowserMainActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The phone's media store, holding the pictures of one folder. */
    public static class Pictures extends ContentProvider {
        /**
         * Static so the provider instance Robolectric creates reads the paths the test set. It
         * outlives each test, so every test clears it first.
         */
        static final List<String> paths = new ArrayList<String>();

        public boolean onCreate() { return true; }
        /**
         * Projection, selection and sort are ignored: the cursor always has the single DATA column
         * and one row per path, in list order.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : paths) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * Writes an 8x8 ARGB bitmap as PNG whatever extension the name has, so b.jpg also holds PNG
     * data, and returns the file's path.
     */
    private String picture(File dir, String name) throws Exception {
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file.getPath();
    }

    @Test
    public void listsThePicturesAndSendsThePickedOneBack() throws Exception {
        File camera = folder.newFolder("DCIM");
        Pictures.paths.clear();
        Pictures.paths.addAll(Arrays.asList(picture(camera, "a.png"), picture(camera, "b.jpg")));
        // Registering under the media store authority makes the browser's image queries reach
        // Pictures.
        Robolectric.buildContentProvider(Pictures.class).create(MediaStore.AUTHORITY);

        // as the chat's picture button (BottomButtonController.handlePhoto) opens it
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = new Intent(chat, ImageBrowserMainActivity.class);
        intent.putExtra("max_image_selected_count", 9);
        intent.putExtra("chooise_orginal", true);
        // At most 9 pictures, with the original-size choice on; 105 is the request code the result
        // goes back under.
        chat.startActivityForResult(intent, 105);
        // The browser is built from the intent recorded on the chat's shadow, so it sees exactly
        // the extras the chat sent.
        ImageBrowserMainActivity browser = Robolectric.buildActivity(ImageBrowserMainActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();
        GridView grid = (GridView) browser.findViewById(R.id.mup_imagebrowser_main_gridView);
        // Up to 250 rounds of 20 ms until the background load sets the grid's adapter.
        for (int i = 0; i < 250 && grid.getAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // the camera first, then the pictures
        assertEquals(3, grid.getAdapter().getCount());
        // The count text counts only the pictures, 2张, not the camera tile.
        assertEquals("2张", ((TextView) browser.findViewById(R.id.mup_imagebrowser_main_image_count)).getText().toString());
        // Position 0 is the camera and 1 is a.png, so 2 is the second picture, b.jpg,
        // paths.get(1).
        View second = grid.getAdapter().getView(2, null, grid);
        // Tapping the item's flag layout selects the picture, which must enable the send button.
        second.findViewById(R.id.image_browser_item_flag_layout).performClick();
        TextView send = (TextView) browser.findViewById(R.id.mup_imagebrowser_send_btn);
        assertTrue(send.isEnabled());
        send.performClick();

        assertTrue(browser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(browser).getResultCode());
        // The result must hold just the picked path under INTENT_SELECTED_IMAGES_RESULT.
        assertEquals(Arrays.asList(Pictures.paths.get(1)),
                shadowOf(browser).getResultIntent().getStringArrayListExtra(ImageBrowserMainActivity.INTENT_SELECTED_IMAGES_RESULT));
    }

    @Test
    public void anEmptyPhoneHasNoPicturesWithoutTheCamera() throws Exception {
        Pictures.paths.clear();
        Robolectric.buildContentProvider(Pictures.class).create(MediaStore.AUTHORITY);

        // as a chat's 文件 → 图片 (AttachmentsMainDialog.openImageBrowser) opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageBrowserMainActivity.class);
        intent.putExtra("max_image_selected_count", 1);
        intent.putExtra("_isWithCamera", false);
        ImageBrowserMainActivity browser = Robolectric.buildActivity(ImageBrowserMainActivity.class, intent).setup().get();
        TextView count = (TextView) browser.findViewById(R.id.mup_imagebrowser_main_image_count);
        // With the camera off and no pictures, polling waits on the count text rather than the
        // adapter, which must end as 0张.
        for (int i = 0; i < 250 && count.getText().length() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("0张", count.getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aDamagedPictureCanStillBeTakenAsOriginalInThePreview() throws Exception {
        File camera = folder.newFolder("DCIM");
        File broken = new File(camera, "broken.jpg");
        // An empty file, which cannot be decoded as a picture.
        new FileOutputStream(broken).close();
        Pictures.paths.clear();
        Pictures.paths.add(broken.getPath());
        Robolectric.buildContentProvider(Pictures.class).create(MediaStore.AUTHORITY);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageBrowserMainActivity.class);
        intent.putExtra("max_image_selected_count", 9);
        intent.putExtra("chooise_orginal", true);
        ImageBrowserMainActivity browser = Robolectric.buildActivity(ImageBrowserMainActivity.class, intent).setup().get();
        GridView grid = (GridView) browser.findViewById(R.id.mup_imagebrowser_main_gridView);
        for (int i = 0; i < 250 && grid.getAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // With the camera at position 0, position 1 is the damaged file, and clicking it opens the
        // preview dialog.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        Dialog preview = ShadowDialog.getLatestDialog();
        // A touch down at (1, 1) on the preview image comes before the tick. The damaged picture
        // must not stop the original box from selecting it.
        preview.findViewById(R.id.tt_common_simple_image_preview_image).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        preview.findViewById(R.id.tt_common_image_preview_orginal_checkbox).performClick();

        // The adapter's selected list must then hold exactly the damaged file's path.
        assertEquals(Arrays.asList(broken.getPath()), ((ImageBrowserAdapter) grid.getAdapter()).getSelectedImageList());
    }

    @Test
    public void theOriginalBoxStaysClearWhenTheLimitRefusesIt() throws Exception {
        File camera = folder.newFolder("DCIM");
        Pictures.paths.clear();
        Pictures.paths.addAll(Arrays.asList(picture(camera, "a.png"), picture(camera, "b.png")));
        Robolectric.buildContentProvider(Pictures.class).create(MediaStore.AUTHORITY);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageBrowserMainActivity.class);
        intent.putExtra("max_image_selected_count", 1);
        intent.putExtra("chooise_orginal", true);
        intent.putExtra("_isWithCamera", false);
        ImageBrowserMainActivity browser = Robolectric.buildActivity(ImageBrowserMainActivity.class, intent).setup().get();
        GridView grid = (GridView) browser.findViewById(R.id.mup_imagebrowser_main_gridView);
        for (int i = 0; i < 250 && grid.getAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // With a limit of 1 and the camera off, the first picture is selected from the grid and
        // the second is opened in preview.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.image_browser_item_flag_layout).performClick();
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        CheckBox original = (CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.tt_common_image_preview_orginal_checkbox);
        // Ticking original would select a second picture, over the limit. The limit toast must
        // show and the box must stay unchecked.
        original.performClick();

        assertEquals("您最多只能选择1张图片", ShadowToast.getTextOfLatestToast());
        assertFalse(original.isChecked());
    }

    @Test
    public void thePreviewRefusesAPictureOverTheCountItWasGiven() throws Exception {
        CommonSimpleImagePreviewDataModel data = new CommonSimpleImagePreviewDataModel();
        data.setImagePath(picture(folder.newFolder("DCIM"), "a.png"));
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        // The preview dialog is built directly with the count arguments 1 and 1, with no browser
        // behind it.
        CommonSimpleImagePreviewDialog preview = new CommonSimpleImagePreviewDialog(chat, data, 1, 1);
        preview.show();
        Toolbar bar = (Toolbar) preview.findViewById(R.id.imagepreview_titlebar);
        // The title bar's right menu action is invoked as if tapped. It must refuse the picture
        // with the limit toast and leave the data unselected.
        bar.getMenu().performIdentifierAction(R.id.mup_imagebrowser_preview_titlebar_right, 0);

        assertEquals("您最多只能选择1张图片", ShadowToast.getTextOfLatestToast());
        assertFalse(data.isSelectedImage());
    }
}
