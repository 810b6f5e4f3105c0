/*
 * Base class for dialogs with a toolbar title bar. The constructor sets the layout from
 * getDialogLayout, and a later setCustomTitlebarData call installs the dialog_titlebar toolbar as
 * the activity's support action bar, with a navigation icon that dismisses the dialog. Both
 * overloads only set the title and install the toolbar. The dialog is its own click listener and
 * closes itself only for the fixed view id ll_leftbg.
 */
package com.syrotro.technologytemplate.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.syrotro.technologytemplate.R;
import com.syrotro.technologytemplate.core.titlebar.CustomTitlebarVo;

/**
 * description:带标题栏的基础dialog
 */

public abstract class BaseDialog2 extends Dialog implements View.OnClickListener{

    private Toolbar mToolbar;
    private Context context;

    public BaseDialog2(Context context, int themeResId) {
        super(context,themeResId);
        this.context = context;
        // getDialogLayout runs during construction, before any subclass field is assigned. An
        // override must return a non-null id that does not rely on those fields.
        setContentView(getDialogLayout());
    }

    /**
     * 描述: titleBar初始化数据
     */
    protected void setCustomTitlebarData(AppCompatActivity mTitleActivity, CustomTitlebarVo customTitlebarVo, int titlebarStyle){
        if(customTitlebarVo != null){
            initTitlebar(mTitleActivity,customTitlebarVo.getText());
        }else{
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
        // Dismisses only for the view with id ll_leftbg. Clicks from any other view that reach
        // this listener are ignored.
        if (v.getId() == R.id.ll_leftbg){
            dismiss();
        }
    }
    private void initTitlebar(AppCompatActivity mTitleActivity,String title) {
        // The layout must contain a Toolbar with this id, or the next line throws on a null
        // reference.
        mToolbar = (Toolbar) findViewById(R.id.dialog_titlebar);
        mToolbar.setTitle(title);
        mTitleActivity.setSupportActionBar(mToolbar);
        mTitleActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationIcon(R.drawable.mup_titlebar_back_icon_normal);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseDialog2.this.dismiss();
            }
        });
    }

    protected abstract Integer getDialogLayout();
}
