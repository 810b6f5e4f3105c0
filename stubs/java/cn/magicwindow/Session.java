// Stand-in for the MagicWindow SDK's Session (cn.magicwindow), which no registry serves: no link statistics are kept.
package cn.magicwindow;

import android.app.Application;

public class Session {

    public static void setAutoSession(Application application) {
    }
}
