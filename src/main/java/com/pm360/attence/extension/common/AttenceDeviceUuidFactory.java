/*
 * Derives a per-install UUID once and caches it in a static field and in a private preferences
 * file, so later instances and later launches return the same value. The constructor does the work
 * under a class lock with a double null check. getDeviceUuid only reads the cached field, so it
 * returns null until some instance has been constructed.
 */
package com.pm360.attence.extension.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

/**
 * Gives this device a stable id for attendance device binding: made once from the Android id
 * (or at random when there is none) and kept in the shared preferences.
 */
public class AttenceDeviceUuidFactory {

    private static final String PREFS_FILE = "attence_device_id";
    private static final String PREFS_DEVICE_ID = "device_id";

    /**
     * Shared by every instance. The first constructor call sets it, and nothing resets it.
     */
    private static UUID sUuid;

    public AttenceDeviceUuidFactory(Context context) {
        if (sUuid == null) {
            synchronized (AttenceDeviceUuidFactory.class) {
                if (sUuid == null) {
                    SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
                    String id = prefs.getString(PREFS_DEVICE_ID, null);
                    if (id != null) {
                        sUuid = UUID.fromString(id);
                    } else {
                        String androidId = Settings.Secure.getString(
                                context.getContentResolver(), Settings.Secure.ANDROID_ID);
                        try {
                            // The same Android id always gives the same name-based UUID, so
                            // clearing the preferences reproduces it. Without an Android id the
                            // UUID is random, and only the stored copy keeps it stable.
                            sUuid = androidId != null
                                    ? UUID.nameUUIDFromBytes(androidId.getBytes("utf8"))
                                    : UUID.randomUUID();
                        } catch (UnsupportedEncodingException e) {
                            sUuid = UUID.randomUUID();
                        }
                        prefs.edit().putString(PREFS_DEVICE_ID, sUuid.toString()).commit();
                    }
                }
            }
        }
    }

    public UUID getDeviceUuid() {
        return sUuid;
    }
}
