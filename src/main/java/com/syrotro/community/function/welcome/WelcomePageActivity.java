/*
 * Drives the splash screen: after base setup it initialises a routing helper and a network library
 * found by reflection, then shows either cached advertisement images from a stored launch-page
 * description or the fixed welcome image before moving on. When the base class triggers auto-login
 * with remembered credentials, the user business object performs the login, and its result leads
 * to the lock-pattern check, the main page, a confirmation dialog for error code 4, or the login
 * page. The remembered credentials are kept in fields so the result handler and the dialog retry
 * can reuse them. The decoded ad bitmaps are kept so onDestroy can recycle them.
 */
package com.syrotro.community.function.welcome;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.pm360.register.R;
import com.pm360.register.regist.RegistCommonUtil;
import com.syrotro.community.bc.IUserBC;
import com.syrotro.community.function.lockpattern.LockPatternActivity;
import com.syrotro.community.function.lockpattern.LockPatternInfo;
import com.syrotro.community.function.login.LoginActivity;
import com.syrotro.community.function.login.LoginConfig;
import com.syrotro.community.function.main.ListenerManager;
import com.syrotro.community.function.pushmsg.MessageService;
import com.syrotro.community.model.UserVo;
import com.syrotro.mup.utils.CacheUtils;
import com.syrotro.mup.utils.FileUtils;
import com.syrotro.mup.utils.ReflectUtils;
import com.syrotro.mup.utils.SharedPreferencesUtils;
import com.syrotro.technologytemplate.core.annotation.BCInstanceInject;
import com.syrotro.technologytemplate.core.global.TTCoreConfigInfo;
import com.syrotro.technologytemplate.core.remote.DefaultNetConfig;
import com.syrotro.technologytemplate.core.remote.HttpRequestUtils;
import com.syrotro.technologytemplate.core.remote.ResultVo;
import com.syrotro.technologytemplate.dialog.CommonProgressConfirmDialog;
import com.syrotro.technologytemplate.global.GlobalConfigInfo;
import com.syrotro.technologytemplate.login.BaseLoginActivity;
import com.syrotro.technologytemplate.model.LaunchPageInfo;
import com.syrotro.technologytemplate.welcome.BaseWelcomePageActivity;
import com.syrotro.tt.pushservice.PushServiceHelper;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class WelcomePageActivity extends BaseWelcomePageActivity{

    private static final String TAG = WelcomePageActivity.class.getSimpleName();
    private String mRememberAccountName;
    private String mRememberEncryptedPassword;
    /**
     * Filled through the BCInstanceInject annotation with the named implementation; this class
     * never assigns it.
     */
    @BCInstanceInject("com.syrotro.community.bc.UserBC")
    private IUserBC mUserBC;
    /**
     * Every bitmap decoded for the ad view, held so onDestroy can recycle them; entries may be
     * null when decoding a file fails.
     */
    ArrayList<Bitmap> adBitmap = new ArrayList<Bitmap>();
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RegistCommonUtil.initRouter(this);
        // Uses the application context, which outlives this activity.
        initYggaNetLibs(getApplicationContext());

    }

    /**
     * Only reads files already on disk: the launch-page JSON is looked up under the download
     * path's newapk folder by the file name taken from its URL, and each image is looked up in the
     * internal cache by its URL's last path segment. Any missing piece falls back to the plain
     * welcome image with a 1000 delay.
     */
    @Override
    protected void downLoadLaunchPage(Context context) {
       String lanchPageUrl = GlobalConfigInfo.getInstance().getLanchPageJsonFileUrl();
       File downloadFilePath = new File(FileUtils.getDefaultLocalDownloadPath(context),"newapk");
       String fileName = FileUtils.getFileNameFromDownloadUrl(lanchPageUrl);
       if(TextUtils.isEmpty(fileName)){//下载地址为空
           showImageViewAndPostDedalaySkip();
       }else{//下载地址不为空
           File lanuchPageFile = new File(downloadFilePath,fileName);
           if(lanuchPageFile.exists()){//如果文件已经下载
               GlobalConfigInfo.getInstance().readLanchPageFile(lanuchPageFile);
               LaunchPageInfo pageInfo = GlobalConfigInfo.getInstance().getLaunchPageInfo();
               boolean isDownPicOk = false;
               if(pageInfo!=null){
                   // Keeps everything up to and including the last slash, so a URL ending in
                   // /dir/launch.json yields the prefix ending in /dir/.
                   String lanchPicUrlDir = lanchPageUrl.substring(0, lanchPageUrl.lastIndexOf("/") + 1);
                   List<String> imageS = pageInfo.getImages();
                   ImageView iv_ad = getIvAd();
                   iv_ad.setVisibility(View.VISIBLE);
                   for (int i = 0; imageS != null && i < imageS.size(); i++) {
                       // Takes the text after the last slash; with no slash, lastIndexOf gives -1
                       // and the start becomes 0, so img/a.png gives a.png and a.png stays a.png.
                       String picName = imageS.get(i).substring(imageS.get(i).lastIndexOf("/")+1, imageS.get(i).length());
                       String picFilePath = CacheUtils.getInternalStorageCacheDir(this) + "/" + picName;
                       File picFile = new File(picFilePath);
                       if(picFile.exists()){
                           Bitmap adbp = BitmapFactory.decodeFile(picFilePath);
                           adBitmap.add(adbp);
                           // Each found image replaces the background, so the last existing one in
                           // the list is what shows; earlier ones are still kept in adBitmap for
                           // recycling.
                           iv_ad.setBackgroundDrawable(new BitmapDrawable(adbp));
                           isDownPicOk = true;
                       }
                   }
                   if(isDownPicOk){//如果本地有下载好的广告图片 显示图片 设置跳过按钮 周期到了 跳转页面
                       //显示跳过按钮
                       showAdSkipRelayout();
                       // The delay comes from the launch-page duration rather than the fixed 1000
                       // used by the fallback.
                       startToLoadActivityPostDelay(pageInfo.getDuration().intValue());
                   }else{
                       showImageViewAndPostDedalaySkip();
                   }
               }else{
                   showImageViewAndPostDedalaySkip();
               }
               
          }else{
              showImageViewAndPostDedalaySkip();
          }
       }
    }
    
    /**
     * 显示欢迎页并延时跳转
     */
    private void showImageViewAndPostDedalaySkip() {
        showImageView();
        startToLoadActivityPostDelay(1000);
    }
    
    @Override
    protected int getWelcomePageImageResId() {
        return R.drawable.app_welcome_page;
    }

    /**
     * Stores the credentials before logging in because handleAutoLoginResult and the retry dialog
     * read them back.
     */
    @Override
    protected void autoLogin(String rememberAccountName,
            String rememberEncryptedPassword, Handler parentHandler,
            int parentHandlerNum) {
        
        mRememberAccountName = rememberAccountName;
        mRememberEncryptedPassword = rememberEncryptedPassword;
        mUserBC.login(rememberAccountName, rememberEncryptedPassword, parentHandler, parentHandlerNum);
    }

    /**
     * Only a result with state code 0 and user error code 0 completes the login, and error code 4
     * asks for confirmation; every other outcome, including a null result, ends at the login page.
     */
    @Override
    protected void handleAutoLoginResult(ResultVo result) {
        if(result != null && result.getStateCode() == 0){
            UserVo userVo = (UserVo)result.getData();
            int loginResultCode = userVo.getErrorCode();
            if(userVo.getErrorCode() == 0){
                Log.i(TAG, "#auto login is successful.");
                // Puts the remembered encrypted password on the returned user before it is handed
                // to the login config.
                userVo.setPassword(mRememberEncryptedPassword);
                boolean isForceLoginout = SharedPreferencesUtils.getSharedPreferencesUtils().getBoolean("more_devices_force_loginout", false);
                //Step1: 设置登录配置
                LoginConfig.initLoginConfig(userVo);
                // Copies the session for the server URL into the shared net config so later
                // requests carry it.
                String session = HttpRequestUtils.getSession(DefaultNetConfig.getInstance().getServerUrl());
                DefaultNetConfig.getInstance().setSessionId(session);
                //Step2: 跳转
                boolean isLockPatternOpen = SharedPreferencesUtils.getSharedPreferencesUtils().getBoolean("spLockPatternOpen", false);
                String lockPatternValue = null;
                // The stored pattern is read only when the switch is on; an empty locus is then
                // treated like a disabled lock.
                if(isLockPatternOpen){
                    lockPatternValue = SharedPreferencesUtils.getSharedPreferencesUtils().getObject("spLockPatternInfo", LockPatternInfo.class).getLockPatternLocus();
                }
                if(isLockPatternOpen && !TextUtils.isEmpty(lockPatternValue)){
                    Intent intent = LockPatternActivity.getVerifyLockPatternIntent(this);
                    intent.putExtra("isJumpToMain", isJumpToMainPage());
                    // When not heading to the main page, the lock screen is started for a result
                    // and this activity stays open; otherwise the lock screen replaces it.
                    if(!isJumpToMainPage()){
                        startActivityForResult(intent, 0);
                        return ;
                    }else{
                        startActivity(intent);
                        finish();
                    }
                }else{
                    // Without a lock, the push service is started here before leaving.
                    PushServiceHelper.startService(this, MessageService.class);
                    if(!isJumpToMainPage()){
                        setResult(RESULT_OK);
                    }else{
                        ListenerManager.getInstance().getOnShowMainPageListener().onShowAfterAutoLogin(this);;
                    }
                    finish();
                }
                return ;
            }else if(4 == loginResultCode){
                CommonProgressConfirmDialog dialog = new CommonProgressConfirmDialog(this, "\u767b\u5f55\u63d0\u793a", null, userVo.getErrorMessage(), new CommonProgressConfirmDialog.OnClickButtonListener() {
                    @Override
                    public void onClickConfirm(CommonProgressConfirmDialog dialog) {
                        // Retries through a different login overload with the stored credentials,
                        // reporting to the base class handler with code 1001.
                        mUserBC.login(mRememberAccountName, true, mRememberEncryptedPassword, Integer.valueOf(1), mParentHandler, 1001);
                    }
                    
                    @Override
                    public void onClickCancel(CommonProgressConfirmDialog dialog) {
                        // Declining sends the user to the login page instead of retrying.
                        jumpToLoginPage();
                    }
                });
                
                dialog.show();
                return ;
            }
        }
        jumpToLoginPage();
    }

    @Override
    protected Class<? extends BaseLoginActivity> loadLoginPage() {
        return LoginActivity.class;
    }

    @Override
    protected ImageView.ScaleType getWelcomePageImageScaleType() {
        return ImageView.ScaleType.CENTER;
    }

    @Override
    public void onPageSelected(int position) {
    }
    
    @Override
    protected Integer[] getGuidePageDotIds() {
        Integer [] res = {com.syrotro.smartwork.gcb.R.drawable.guide_page_dot_selected , com.syrotro.smartwork.gcb.R.drawable.guide_page_dot_normal };
        return res;
    }

    /**
     * Recycles, after the base teardown, every bitmap that is non-null and not yet recycled; the
     * null check covers failed decodes.
     */
    @Override
    protected void onDestroy() {
      super.onDestroy();
      for(int i=0;i<adBitmap.size();i++){
          if(adBitmap.get(i)!=null && !adBitmap.get(i).isRecycled()){
              adBitmap.get(i).recycle();
          }
      }
    }
    
    /**
     * 第三方网络框架初始化
     */
    public static void initYggaNetLibs(Context context){
        // Both the class name and the method name come from string resources; if the class cannot
        // be loaded, nothing further happens.
        Class clazz = ReflectUtils.getClassInstance(context.getString(com.syrotro.smartwork.gcb.R.string.ygga_libs_init_network_classname));
        
        if(clazz != null){
            try {
                Uri uri = Uri.parse(TTCoreConfigInfo.getInstance().getDefaultNetConfig().getServerUrl());
                Method method = clazz.getMethod(context.getString(com.syrotro.smartwork.gcb.R.string.ygga_libs_init_network_method), String.class, String.class);
                // Calls a static method with the server URL's scheme and authority; an https URL
                // on host h with port 8443 passes https and h:8443.
                method.invoke(null, uri.getScheme(), uri.getAuthority());
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
