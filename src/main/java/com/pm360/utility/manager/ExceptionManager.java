/*
 * Installs itself as the process-wide handler for uncaught exceptions, writes a crash report, then
 * sends the user to the home screen and ends the app. The report holds the current time, device
 * and app version details, the last GPS position when it can be read, and the stack trace. It is
 * written to exception.txt under the app's external files directory and also logged. Any error
 * while building or writing the report is swallowed, so the exit steps still run. The context
 * given on registration must implement AppExit.
 */
package com.pm360.utility.manager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;

import com.pm360.utility.utils.DateUtil;
import com.pm360.utility.utils.FileUtil;
import com.pm360.utility.utils.LogUtil;
import com.pm360.utility.utils.PermissionUtils;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionManager implements Thread.UncaughtExceptionHandler {
	
  private static ExceptionManager sExceptionManager;
  private Context mContext;

  public static final String EXCEPTION_EXIT = "exception_exit";
  public static final String ACTION_EXCEPTION_EXIT = "com.pm360.utility.manager.action." + EXCEPTION_EXIT;
  /**
   * Line separator used throughout the report text.
   */
  public static final String NEW_LINE = "\r\n";
  
  /**
   * Implemented by the registered context; appExit is called with status 1 after a crash.
   */
  public interface AppExit {
	public void appExit(int status);
  }

  private ExceptionManager(Context context) {
    this.mContext = context;
    // Setting the default handler here means creating the instance is enough to take over crash
    // handling.
    Thread.setDefaultUncaughtExceptionHandler(this);
  }

  public static void registerExceptionManager(Context context) {
	// Only the first call creates the handler and keeps its context; later calls, even with
	// another context, change nothing.
	if (sExceptionManager == null) {
		sExceptionManager = new ExceptionManager(context);
	}
  }

  @Override
  public void uncaughtException(Thread thread, Throwable ex) {
    try {
      StringWriter sw = new StringWriter();
      PrintWriter pw = new PrintWriter(sw);
      ex.printStackTrace(pw);
      // 获取位置
      LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
      Location location = null; 
	  // A location is read only when GPS is switched on and both location permissions are granted;
	  // otherwise the report has no position line.
	  if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
	    if ((PermissionUtils.checkHasPermission(mContext, android.Manifest.permission.ACCESS_FINE_LOCATION)
		  && PermissionUtils.checkHasPermission(mContext, android.Manifest.permission.ACCESS_COARSE_LOCATION))) {
          location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		}
	  }

	  StringBuilder sb = new StringBuilder(DateUtil.getCurrentDate(DateUtil.FORMAT_FULL)	+ NEW_LINE);
      sb.append(getHandSetInfo() + NEW_LINE);
      if (location != null) {
        sb.append("latitude:" + location.getLatitude());
        sb.append(" longitude:" + location.getLongitude());
        sb.append(NEW_LINE);       
      }
      // 当前应用所分配的外部存储根目录
      String path = mContext.getExternalFilesDir(null).getPath() + "/exception.txt";
      FileUtil.write(path, NEW_LINE + sb.toString() + NEW_LINE + sw.toString() + NEW_LINE);
      LogUtil.e(NEW_LINE + sw.toString() + NEW_LINE);
    } catch (Exception e) {
  		// do nothing
  	}

	//退回桌面
	Intent intent = new Intent(Intent.ACTION_MAIN);
	// Opening the home screen before exiting puts the user back on the launcher.
	intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
	intent.addCategory(Intent.CATEGORY_HOME);
	mContext.startActivity(intent);

    //退出程序
    ((AppExit) mContext).appExit(1);
  }
       
  /**
   * 获取手机型号、SDK、版本信息
  */
  private String getHandSetInfo() { 
    // Builds one line such as device model, SDK level string, OS release and app version name,
    // joined by commas.
    String handSetInfo = 
      "手机型号:" + android.os.Build.MODEL + 
      ",SDK版本:" + android.os.Build.VERSION.SDK +   
      ",系统版本:" + android.os.Build.VERSION.RELEASE + 
      ",软件版本:" + getAppVersionName(mContext); 
	return handSetInfo; 
  } 
  
  /**
   * 获取APP版本名称
  */
  private String getAppVersionName(Context context) { 
    String versionName = ""; 
    try { 
      // ---get the package info---  
      PackageManager pm = context.getPackageManager(); 
      PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0); 
      versionName = pi.versionName;
	  // Null or empty version names both give an empty string.
	  if (TextUtils.isEmpty(versionName)) {
	    return ""; 
	  } 
    } catch (Exception e) {
		e.printStackTrace();
    } 
    // Stays empty when the package lookup throws.
    return versionName; 
  } 
}
