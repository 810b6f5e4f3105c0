/*
 * Base activity that registers itself with TTActivityManager for its lifetime and closes its
 * waiting dialog on destroy. On resume, it starts the lock-pattern screen once when a
 * shared-preferences flag asks for it. It also shows one-time guide overlays: full-screen windows
 * added through the WindowManager and removed on tap. A preferences string set records which
 * activity class and tab number have already shown their guide. A guide set with
 * setGuideResourceId appears at onStart, while showGById shows one at once.
 */
package com.syrotro.technologytemplate.core.global;

import android.app.ProgressDialog;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.syrotro.mup.activitymanager.BaseActivity;
import com.syrotro.mup.utils.DisplayUtils;
import com.syrotro.mup.utils.SharedPreferencesUtils;
import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.technologytemplate.core.R;

import java.util.HashSet;
import java.util.Set;

/**
 * 所有Activity父类 1、对Activity管理 2、显示引导页
 *
 */
public class TTCoreBaseActivity extends BaseActivity {

    /**
     * At most one waiting dialog is held, because opening a new one dismisses the old one first.
     */
    private ProgressDialog mWaitingDialog;
    
/**
 * Preferences key of the string set that holds "class name_tab number" entries for guides already
 * shown.
 */
private final static String SP_GUIDE_CLASSNAME="activity_guide";
    
    private ImageView imgView;
    
    /**
     * 0 means no guide. This field and mTabNum are reset to 0 when the overlay is tapped away.
     */
    private int mGuideResourceId=0;
    
    private int mTabNum=0;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Activity压入栈
        TTActivityManager.getInstance().pushActivity(this);
    }

    

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Activity移出栈
        TTActivityManager.getInstance().popActivity(this);
        closeWaitingDialog();
    }
    
    @Override
    protected void onResume() {
        // The flag is cleared before the launch, so one set flag starts the lock screen only once.
        // It is cleared even when no Intent is stored.
        boolean isStartLockPattern = SharedPreferencesUtils.getSharedPreferencesUtils().getBoolean(TTCoreConst.SP_LOCKPATTERN_HOME_OPEN, false);
        if (isStartLockPattern) {
            SharedPreferencesUtils.getSharedPreferencesUtils().put(TTCoreConst.SP_LOCKPATTERN_HOME_OPEN, false);
            if (TTActivityManager.getInstance().getVerifyLockPatternIntent() != null) {
                startActivity(TTActivityManager.getInstance().getVerifyLockPatternIntent());
            }
        }
        super.onResume();
    }
    @Override
    protected void onStart() {
        super.onStart();
        addGuideView();
    }
    /**
     * Both resource ids must be nonzero. scrollBy moves the content opposite to the offset, so y =
     * -100 shows the hint 100 pixels lower.
     */
    private void addGuideView(final int bgRid,final int ivRid,int x,int y){
        if(bgRid!=0&&ivRid!=0){
            // hasGuide marks the key as shown while it checks, so it is called only right before
            // the overlay is actually added.
            if(!hasGuide()){
                final View view=LayoutInflater.from(this).inflate(R.layout.hint_help_view, null);
                view.findViewById(R.id.ll_hint_help).setBackgroundResource(bgRid);
                ImageView iv=(ImageView)view.findViewById(R.id.iv_hnit_help);
                iv.setImageResource(ivRid);
                
                view.findViewById(R.id.ll_hint_help).scrollBy(x, y);
                setShowView(view);
            }
        }
        
    }
    private void setShowView(final View view){
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // An application window type keeps the overlay inside this activity and needs no overlay permission.
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.format = PixelFormat.RGBA_8888;
        params.gravity = Gravity.LEFT|Gravity.TOP;
        // The overlay is sized in pixels to the whole screen rather than matched to the parent.
        params.width = DisplayUtils.getScreenWidthPixels(this);
        params.height = DisplayUtils.getScreenHeightPixels(this);
        params.windowAnimations=R.style.guide_anim;
        
        getWindowManager().addView(view, params);
        
        // Until it is tapped, the overlay receives the touches meant for the activity beneath. A
        // tap anywhere removes it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getWindowManager().removeView(view);
                mGuideResourceId=0;
                mTabNum=0;
            }
        });
    }
    /**
     * Runs at every onStart, but after the first showing hasGuide returns true for the same class
     * and tab. The guide therefore appears once per class and tab, even across app launches.
     */
    private void addGuideView(){
       if(this.mGuideResourceId!=0){
           if(!hasGuide()){
                imgView=new ImageView(this);
                imgView.setLayoutParams(new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.MATCH_PARENT));
                imgView.setScaleType(ImageView.ScaleType.FIT_XY);
                imgView.setImageResource(mGuideResourceId);
                setShowView(imgView);
            }
        }
        
        
    }
    /**
     * Example: class com.x.MainActivity with tab 2 gives the key "com.x.MainActivity_2". The first
     * call adds and saves it and returns false, and every later call returns true.
     */
    private boolean hasGuide(){
        Set<String>activitys=SharedPreferencesUtils.getSharedPreferencesUtils().getStringSet(SP_GUIDE_CLASSNAME,new HashSet<String>());
        String activityName=this.getClass().getName()+"_"+mTabNum;
        boolean z = false;
        if(!activitys.contains(activityName)){
            activitys.add(activityName);
            SharedPreferencesUtils.getSharedPreferencesUtils().putStringSet(SP_GUIDE_CLASSNAME,activitys);
        }else{
            z=true;
        }
        return z;
    }
    protected void setGuideResourceId(int guideResourceId){
        mGuideResourceId=guideResourceId;
    }
    
    /**
     * The tab number stays stored, so later onStart checks also use it in the key.
     */
    public void showGById(int guideResourceId,int tabNum){
        this.mGuideResourceId=guideResourceId;
        this.mTabNum=tabNum;
        addGuideView();
    }
    
    /**
     * guideResourceId is the background and ivRid the image. Because the key is then already
     * marked, storing the id does not show it again at the next onStart.
     */
    public void showGById(int guideResourceId,int ivRid,int x,int y,int tabNum){
        mGuideResourceId=guideResourceId;
        this.mTabNum=tabNum;
        addGuideView(guideResourceId,ivRid,x,y);
    }
    
    protected void openWaitingDialog(String msg) {
        if (mWaitingDialog != null) {
            mWaitingDialog.dismiss();
            mWaitingDialog = null;
        }
        mWaitingDialog = ToastUtils.showSpinnerProgressDialog(this, msg, null);
    }

    protected void openWaitingDialog() {
        this.openWaitingDialog(getString(R.string.tt_core_loading_hint_text));
    }

    /**
     * Called from onDestroy so that a dialog still open is dismissed along with the activity.
     */
    protected void closeWaitingDialog() {
        if (mWaitingDialog != null) {
            mWaitingDialog.dismiss();
            mWaitingDialog = null;
        }
    }
    
}
