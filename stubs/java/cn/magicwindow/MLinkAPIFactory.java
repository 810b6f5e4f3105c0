// Stand-in for the MagicWindow SDK's MLinkAPIFactory (cn.magicwindow), which no registry serves.
package cn.magicwindow;

import android.content.Context;

public class MLinkAPIFactory {

    public static MLink createAPI(Context context) {
        return MLink.getInstance(context);
    }
}
