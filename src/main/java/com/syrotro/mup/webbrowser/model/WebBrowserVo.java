/*
 * The Serializable parameter object handed to every browser launch method. It carries the url,
 * zoom and back-navigation flags, server url, session, extra data, logout url, title bar settings,
 * title alignment and an optional back-press listener. Everything in it travels with the object,
 * so any listener stored in it must be serializable when the object is written.
 */
package com.syrotro.mup.webbrowser.model;

import com.syrotro.mup.webbrowser.global.OnBackPressedInterceptListener;

import java.io.Serializable;

public class WebBrowserVo implements Serializable {

    /**
     * This stays null until it is set.
     */
    private String url;
    private boolean isEnableZoomPage;
    private boolean isMainPageNotSupportGoBack;
    private String localVisitServerUrl;
    private String session;
    private String externData;
    private String logoutUrl;
    /**
     * A default TitlebarVo is created, so the field is non-null unless the setter is given null.
     */
    private TitlebarVo titlebarVo = new TitlebarVo();
    private boolean isTitleGravityLeft;
    /**
     * This is an interface-typed field. Java serialization throws NotSerializableException if the
     * object stored here is not Serializable.
     */
    private OnBackPressedInterceptListener backPressedInterceptListener;

    /**
     * This is false unless it is set.
     */
    private boolean isHtmlData = false;

    public TitlebarVo getTitlebarVo() {
        return titlebarVo;
    }

    public void setTitlebarVo(TitlebarVo titlebarVo) {
        // No null check is done here.
        this.titlebarVo = titlebarVo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isEnableZoomPage() {
        return isEnableZoomPage;
    }

    public void setEnableZoomPage(boolean isEnableZoomPage) {
        this.isEnableZoomPage = isEnableZoomPage;
    }

    public boolean isMainPageNotSupportGoBack() {
        return isMainPageNotSupportGoBack;
    }

    public void setMainPageNotSupportGoBack(boolean mainPageNotSupportGoBack) {
        isMainPageNotSupportGoBack = mainPageNotSupportGoBack;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getLocalVisitServerUrl() {
        return localVisitServerUrl;
    }

    public void setLocalVisitServerUrl(String localVisitServerUrl) {
        this.localVisitServerUrl = localVisitServerUrl;
    }

    public String getExternData() {
        return externData;
    }

    public void setExternData(String externData) {
        this.externData = externData;
    }

    public String getLogoutUrl() {
        return logoutUrl;
    }

    public void setLogoutUrl(String logoutUrl) {
        this.logoutUrl = logoutUrl;
    }

    public boolean isTitleGravityLeft() {
        return isTitleGravityLeft;
    }

    public void setTitleGravityLeft(boolean titleGravityLeft) {
        isTitleGravityLeft = titleGravityLeft;
    }

    public OnBackPressedInterceptListener getBackPressedInterceptListener() {
        return backPressedInterceptListener;
    }

    public void setBackPressedInterceptListener(OnBackPressedInterceptListener backPressedInterceptListener) {
        // This may be left null.
        this.backPressedInterceptListener = backPressedInterceptListener;
    }

    public boolean isHtmlData() {
        return isHtmlData;
    }

    public void setHtmlData(boolean isHtmlData) {
        // This is a plain flag with no side effects.
        this.isHtmlData = isHtmlData;
    }
}
