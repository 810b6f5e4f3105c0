package com.pm360.utility.component.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.pm360.utility.R;
import com.pm360.utility.entity.MapLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The map page as the project editor opens it to pick a place: the page gets the place, its pick comes back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MapActivityTest {

    @Test
    public void thePlacePickedOnThePageIsHandedBackDecoded() {
        // Storage and location permissions are granted before setup, so the page starts as if the
        // user had already allowed them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS);
        MapLocation current = new MapLocation();
        current.setName("办公楼工程");
        current.setAddress("建设路1号");
        current.setLocation("116.30,39.90");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapActivity.class);
        intent.putExtra("select_mode_key", true);
        intent.putExtra("entity_key", current);
        MapActivity map = Robolectric.buildActivity(MapActivity.class, intent).setup().get();

        WebView page = map.findViewById(R.id.wv_map);
        String loaded = shadowOf(page).getLastLoadedUrl();
        // The JSON is URL-encoded: %22 is a quote, %3A a colon and %2C a comma. These fragments
        // are therefore "selectMode":true and the location 116.30,39.90.
        assertTrue(loaded, loaded.contains(MapActivity.URL_SUFFIX + "?param=")
                && loaded.contains("%22selectMode%22%3Atrue") && loaded.contains("116.30%2C39.90"));

        // what the page does when the user taps a place: a navigation to the android marker
        String picked = "{\"location\":\"116.31,39.91\",\"address\":\"%E5%BB%BA%E8%AE%BE%E8%B7%AF2%E5%8F%B7\","
                + "\"name\":\"%E6%96%B0%E5%B7%A5%E5%9C%B0\"}";
        // Returning true means the client handled the navigation itself instead of loading it. The
        // name and address arrive percent-encoded, while the location arrives as plain text.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "protocol://android?data=" + picked));
        assertTrue(map.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        MapLocation result = (MapLocation) shadowOf(map).getResultIntent().getSerializableExtra("result_key");
        assertEquals("新工地", result.getName());
        assertEquals("建设路2号", result.getAddress());
        assertEquals("116.31,39.91", result.getLocation());
    }

    @Test
    public void aPlaceToShowThatIsMissingClosesThePage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapActivity.class);
        // With no entity_key and no select_mode_key, setup alone must leave the page finishing.
        assertTrue(Robolectric.buildActivity(MapActivity.class, intent).setup().get().isFinishing());
    }
}
