// Stand-in for the MagicWindow SDK's MLink (cn.magicwindow), which no registry serves: there is no link service, so links are not routed.
package cn.magicwindow;

import android.content.Context;
import android.net.Uri;

public class MLink {

    private static final MLink INSTANCE = new MLink();

    public static MLink getInstance(Context context) {
        return INSTANCE;
    }

    public void deferredRouter() {
    }

    public void registerWithAnnotation(Context context) {
    }

    public void router(Context context, Uri uri) {
    }
}
