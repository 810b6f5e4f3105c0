/*
 * Base class for dialogs that carry a toolbar title bar. The constructor sets the subclass's
 * layout from getDialogLayout. A subclass then calls one of the setCustomTitlebarData overloads,
 * which finds the toolbar with id dialog_titlebar, gives it a title, installs it as the given
 * activity's support action bar and makes its navigation icon dismiss the dialog. The dialog is
 * also its own click listener and dismisses itself when the clicked view's id equals
 * TitlebarUtils.getLeftOnClickViewId().
 */
package com.syrotro.technologytemplate.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.syrotro.technologytemplate.R;
import com.syrotro.technologytemplate.core.titlebar.CustomTitlebarVo;
import com.syrotro.technologytemplate.core.titlebar.TitlebarUtils;

/**
 * description:带标题栏的基础dialog
 */

public abstract class BaseDialog extends Dialog implements View.OnClickListener{

    private Toolbar mToolbar;

    public BaseDialog(Context context, int themeResId) {
        super(context,themeResId);
        // getDialogLayout runs here, before the subclass's own fields are assigned, so an override
        // must not depend on them. Returning null throws when the value is unboxed to an int.
        setContentView(getDialogLayout());
    }

    /**
     * 描述: titleBar初始化数据
     */
    protected void setCustomTitlebarData(AppCompatActivity mTitleActivity, CustomTitlebarVo customTitlebarVo, int titlebarStyle){
        if(customTitlebarVo != null){
            initTitlebar(mTitleActivity,customTitlebarVo.getText());
        }else{
            // Only this overload, and only when no title data is given, builds a title bar through
            // TitlebarUtils with this dialog as its click listener. It then falls back to a fixed
            // default title.
            TitlebarUtils.createTitlebar(this,this,titlebarStyle);
            initTitlebar(mTitleActivity,"\u8fd4\u56de");
        }

    }
    protected void setCustomTitlebarData(AppCompatActivity mTitleActivity, CustomTitlebarVo customTitlebarVo){
        if(customTitlebarVo != null){
            initTitlebar(mTitleActivity,customTitlebarVo.getText());
        }else{
            initTitlebar(mTitleActivity,"\u8fd4\u56de");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == TitlebarUtils.getLeftOnClickViewId()){
            dismiss();
        }
    }
    private void initTitlebar(AppCompatActivity mTitleActivity,String title) {
        // The layout must contain a Toolbar with this id. Otherwise findViewById returns null and
        // the next line throws.
        mToolbar = (Toolbar) findViewById(R.id.dialog_titlebar);
        mToolbar.setTitle(title);
        // The toolbar becomes the activity's action bar, so the up setting on the next line is
        // applied through the activity.
        mTitleActivity.setSupportActionBar(mToolbar);
        mTitleActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationIcon(R.drawable.mup_titlebar_back_icon_normal);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseDialog.this.dismiss();
            }
        });
    }

    protected abstract Integer getDialogLayout();

    /**
     * Returns null until a setCustomTitlebarData overload has run.
     */
    protected Toolbar getToolbar(){
        return mToolbar;
    }
}
