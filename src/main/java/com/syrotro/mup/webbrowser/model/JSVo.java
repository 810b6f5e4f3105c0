/*
 * The root object that ConfigJS parses the page's JSON into. Its only content is the navigationBar
 * section.
 */
package com.syrotro.mup.webbrowser.model;

public class JSVo {

    private JSNavigationBarVo navigationBar;

    public JSNavigationBarVo getNavigationBar() {
        return navigationBar;
    }

    public void setNavigationBar(JSNavigationBarVo navigationBar) {
        this.navigationBar = navigationBar;
    }
}
