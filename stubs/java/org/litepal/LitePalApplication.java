// Stand-in for LitePal's LitePalApplication (org.litepal), which no registry serves: keeps the context that the database opens with.
package org.litepal;

import android.app.Application;
import android.content.Context;

import org.litepal.exceptions.DataSupportException;

public class LitePalApplication extends Application {

    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        if (sContext == null) {
            throw new DataSupportException("Application context is null, call LitePalApplication.initialize(context) first.");
        }
        return sContext;
    }
}
