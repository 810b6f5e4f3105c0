// Stand-in for the MagicWindow SDK's MWConfiguration (cn.magicwindow), which no registry serves.
package cn.magicwindow;

import android.content.Context;

public class MWConfiguration {

    public MWConfiguration(Context context) {
    }

    public MWConfiguration setLogEnable(boolean enable) {
        return this;
    }
}
