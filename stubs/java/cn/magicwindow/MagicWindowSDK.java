// Stand-in for the MagicWindow SDK's MagicWindowSDK (cn.magicwindow), which no registry serves: there is no link service to start.
package cn.magicwindow;

public class MagicWindowSDK {

    public static void initSDK(MWConfiguration configuration) {
    }
}
