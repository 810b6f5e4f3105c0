/*
 * Ignores clicks that come within 1000 ms of the last accepted one; subclasses override onDClick
 * to handle the accepted clicks.
 */
package com.syrotro.community.function.workplatform.app.baseInterface;

import android.view.View;

import java.util.Date;

/**
 * 防止连续点击，1秒内只响应一次
 */
public class NoDoubleTopListener implements View.OnClickListener{
    private long clickTime;
    @Override
    public void onClick(View v) {
        long clickCurTime;
        clickCurTime = new Date().getTime();
        if (clickCurTime-clickTime>1000){
            onDClick(v);
            // Updated only on accepted clicks, so the window counts from the last handled click.
            clickTime = clickCurTime;
        }
    }
    public void onDClick(View v){}
}
