/*
 * Shows a splash image and then a login form, logs users in against a remote server, and opens the
 * subclass's target screen once login succeeds. Subclasses supply the splash image, titles and
 * jump target. At startup, initArguments picks the server address and init fills the form from the
 * last saved user. autoLogin then either shows the form right away (after logout) or starts a
 * 3-second splash timer and, when saved credentials exist, a login request. The timer and the
 * login response share mIsAlready, so whichever finishes second performs the jump. Successful
 * logins are stored in the local database and shared preferences, and the next start reads them
 * back.
 */
package com.pm360.libpmis.component.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pm360.libpmis.R;
import com.pm360.libpmis.model.remote.RemoteLoginService;
import com.pm360.utility.common.Global;
import com.pm360.utility.common.MultiMenuSon;
import com.pm360.utility.component.activity.BaseActivity;
import com.pm360.utility.component.adapter.MyAdapterRight;
import com.pm360.utility.custinterface.ActivityJump;
import com.pm360.utility.entity.User;
import com.pm360.utility.helper.db.DBManager;
import com.pm360.utility.loading.LoadingActivity;
import com.pm360.utility.network.common.ActionListener;
import com.pm360.utility.network.common.RemoteService;
import com.pm360.utility.network.netroid.core.Netroid;
import com.pm360.utility.utils.NetUtil;
import com.pm360.utility.utils.SharedPrefUtil;
import com.pm360.utility.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subclasses provide the splash and title resources, plus getJumpActivity from ActivityJump, which
 * is the screen opened after login.
 */
public abstract class PmisLoginActivity extends BaseActivity implements ActivityJump {
  public static final String TAG = "PmisLoginActivity";

  public static final String IP_AND_PORT = "serverIpAndPort";
  public static final String LOGIN_NAME = "login_name";

  protected EditText mUserEditText;
  protected EditText mPasswordEditText;
  protected Button mLoginButton;
  protected ImageView mDelete1ImageView;
  protected ImageView mDelete2ImageView;

  /**
   * Opens the list of saved users, and is hidden when the database holds none.
   */
  private ImageView mDownImageView;

  private LinearLayout mLinearLayout1;
  private View mEmptyLayout;
  private View mLoginLayout;

  /**
   * These two flags track which field has focus, so the text watchers only react to changes in the
   * focused field.
   */
  protected boolean mFocusEditText1;
  protected boolean mFocusEditText2;
  /**
   * True when the activity was opened with the "logout" extra, which skips auto-login and clears
   * the saved password.
   */
  private boolean mIsLogout;
  private boolean isPush;

  private List<User> mUserList; // 存储用户集合

  /**
   * Set by whichever of the splash timer or the login response finishes first, and read by the
   * other to decide whether to jump now.
   */
  private boolean mIsAlready;
  /**
   * True only while an automatic login with saved credentials is in progress; it is cleared when
   * that login fails.
   */
  private boolean mAutoLogin;

  private TextView mIpSettingsTextView;
  private EditText mIpSettingsEditText;

  /**
   * Receives the message sent by the splash timer's background thread, so the layout swap runs on
   * the main thread.
   */
  private Handler changeLayoutHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      changeLayout();
    }
  };

  /**
   * Shared by the two clear icons, the drop-down arrow and the login button, and tells them apart
   * by view id.
   */
  View.OnClickListener listener =
          new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              int id = view.getId();
              if(id == R.id.iv1) {
                mUserEditText.setText("");
              } else if(id == R.id.iv2) {
                mPasswordEditText.setText("");
              } else if(id == R.id.iv_down) {
                popupWindow();
              } else if(id == R.id.btn) {
                login();
              }
            }
          };

  /**
   * 返回应用启动时显示的图片整型资源id
   *
   * @return 启动界面图片整型资源 id
   */
  @DrawableRes
  public abstract int getSplashDrawableId();

  /**
   * 返回登录界面主要显示的文字
   *
   * @return 登录界面主要显示的字符串资源id
   */
  @StringRes
  public abstract int getMainTitleResId();

  /**
   * 返回登录界面次要显示的文字
   *
   * @return 登录界面次要显示的字符串资源id
   */
  @StringRes
  public abstract int getSubTitleResId();

  /**
   * Subclasses may override this to change the header image shown above the form.
   */
  @DrawableRes
  public int getLoginHeaderDrawableId() {
    return R.mipmap.bg_login_header;
  }

  @Override
  public int getContentViewLayout() {
    return R.layout.activity_login;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Sets up the application environment before super.onCreate, which is expected to call init.
    Global.initApplicationEnv(getApplication());
    Global.sSelfWithLogin = true;

    super.onCreate(savedInstanceState);
  }

  @Override
  protected void init() {
    StatusBarUtil.setImage(this);
    initContentView();
    initViewEvent();
    // Runs last because it reads the views and the listeners set up by the two calls before it.
    autoLogin();
  }

  @Override
  protected void initArguments() {
    super.initArguments();
    mIsLogout = getIntent().getBooleanExtra("logout", false);
    isPush = getIntent().getBooleanExtra("isPush", false);
    //从本地获取ip地址，若有，则使用该ip；无，则用默认
    String ipAndPort = SharedPrefUtil.getString(IP_AND_PORT, "");
    if (ipAndPort.isEmpty()) {
      // On first run, the server already set in RemoteService is saved so the IP settings field
      // can show it.
      SharedPrefUtil.putEffect(IP_AND_PORT, RemoteService.getServer());
    } else {
      RemoteService.setServer(ipAndPort);
    }
  }

  @Override
  protected boolean isReserveStatusBarAndNav() {
    return false;
  }

  protected void initContentView() {
    mEmptyLayout = findViewById(R.id.empty_view);
    ImageView splashImageView = (ImageView) findViewById(R.id.iv_splash);
    splashImageView.setImageResource(getSplashDrawableId());
    TextView mainTitleTextView = (TextView) findViewById(R.id.tv_main_title);
    mainTitleTextView.setText(getMainTitleResId());
    TextView subTitleTextView = (TextView) findViewById(R.id.tv_sub_title);
    subTitleTextView.setText(getSubTitleResId());
    View loginHeaderImageView = findViewById(R.id.iv_login_header);
    loginHeaderImageView.setBackgroundResource(getLoginHeaderDrawableId());

    mLoginLayout = findViewById(R.id.ll_login);
    mLoginButton = (Button) findViewById(R.id.btn);
    mLinearLayout1 = (LinearLayout) findViewById(R.id.line1);
    mUserEditText = (EditText) findViewById(R.id.et1);
    mPasswordEditText = (EditText) findViewById(R.id.et2);
    mDelete1ImageView = (ImageView) findViewById(R.id.iv1);
    mDelete2ImageView = (ImageView) findViewById(R.id.iv2);
    mDownImageView = (ImageView) findViewById(R.id.iv_down);
    mIpSettingsTextView = (TextView) findViewById(R.id.tv_ip_settings);
    mIpSettingsEditText = (EditText) findViewById(R.id.et_ip_settings);

    // The cached users feed the drop-down list and the lookup in getUserByLoginName.
    mUserList = DBManager.findAll(User.class);
    if (null == mUserList || mUserList.isEmpty()) {
      mDownImageView.setVisibility(View.GONE);
    } else {
      mDownImageView.setVisibility(View.VISIBLE);
    }
  }

  protected void initViewEvent() {
    mUserEditText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (mFocusEditText1) {
          if (s.length() >= 1) {
            mDelete1ImageView.setVisibility(View.VISIBLE);
            mLoginButton.setBackgroundResource(R.drawable.select_button_background);
            mLoginButton.setClickable(true);
          } else {
            mDelete1ImageView.setVisibility(View.INVISIBLE);
            mLoginButton.setBackgroundResource(R.drawable.bg_button_press);
            mLoginButton.setClickable(false);
          }
        }
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });

    mUserEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        mFocusEditText1 = hasFocus;
        if (mUserEditText.getText().length() >= 1) {
          mDelete1ImageView.setVisibility(View.VISIBLE);
        } else {
          mDelete1ImageView.setVisibility(View.INVISIBLE);
        }
        mDelete2ImageView.setVisibility(View.INVISIBLE);
      }
    });

    mPasswordEditText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (mFocusEditText2) {
          if (s.length() >= 1) {
            mDelete2ImageView.setVisibility(View.VISIBLE);
          } else {
            mDelete2ImageView.setVisibility(View.INVISIBLE);
          }
        }
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });

    mPasswordEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        mFocusEditText2 = hasFocus;
        if (mPasswordEditText.getText().length() >= 1) {
          mDelete2ImageView.setVisibility(View.VISIBLE);
        } else {
          mDelete2ImageView.setVisibility(View.INVISIBLE);
        }
        mDelete1ImageView.setVisibility(View.INVISIBLE);
      }
    });

    mDelete1ImageView.setOnClickListener(listener);
    mDelete2ImageView.setOnClickListener(listener);
    mDownImageView.setOnClickListener(listener);
    mLoginButton.setOnClickListener(listener);
    mIpSettingsTextView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (!mIpSettingsEditText.isShown()) {
          mIpSettingsEditText.setVisibility(View.VISIBLE);
          mIpSettingsEditText.setText(SharedPrefUtil.getString(IP_AND_PORT, ""));
          mIpSettingsTextView.setText(R.string.ip_save);
        } else {
          mIpSettingsEditText.setVisibility(View.GONE);
          String ip = mIpSettingsEditText.getText().toString();
          SharedPrefUtil.putEffect(IP_AND_PORT, ip);
          RemoteService.setServer(ip);
          mIpSettingsTextView.setText(R.string.ip_settings);
        }
      }
    });
  }

  /**
   * 用户数据保存到数据库
   *
   * @param user
   */
  private void saveUser(User user) {
    Global.setLoginUser(user);
    DBManager.saveOrUpdate(user);
    // 最后访问用户保存至SharedPreferences
    String loginName = SharedPrefUtil.getString("shared_pref", LOGIN_NAME, "");
    if (!loginName.equals(user.getLoginName())) {
      SharedPrefUtil.initSharedPreferences("shared_pref");
      SharedPrefUtil.put(LOGIN_NAME, user.getLoginName());
      SharedPrefUtil.commit();
    }
  }

  /**
   * 根据用户名称，从用户集合中查找该用户
   *
   * @param loginName
   */
  private User getUserByLoginName(String loginName) {
    if (null == mUserList || mUserList.isEmpty()) {
      return null;
    }
    for (User user : mUserList) {
      if (user.getLoginName().equals(loginName)) {
        return user;
      }
    }
    return null;
  }

  /**
   * 弹出框
   */
  private void popupWindow() {
    if (null == mUserList) {
      return;
    }
    View view = View.inflate(this, R.layout.multimenu_popright, null);
    // The height is one row's height times the number of users; for example, a 120-pixel row and 3
    // users make a 360-pixel popup.
    final PopupWindow popupWindow = new PopupWindow(view, mLinearLayout1.getWidth(), mLinearLayout1.getHeight() * mUserList.size(), true);
    ListView popup_menu = (ListView) view.findViewById(R.id.lv_popup_menu);
    popup_menu.setBackgroundColor(Color.WHITE);//设置背景为白色
    List<MultiMenuSon> msons = new ArrayList<>();
    for (int i = 0; i < mUserList.size(); i++) {
      MultiMenuSon menuSon = new MultiMenuSon();
      // The id is the index of the user, so a menu item maps back to mUserList by position.
      menuSon.setId(i + "");
      menuSon.setName(mUserList.get(i).getLoginName());
      msons.add(menuSon);
    }
    // Together with setOutsideTouchable, the background drawable lets a touch outside the popup
    // close it.
    popupWindow.setBackgroundDrawable(new BitmapDrawable());
    popupWindow.setOutsideTouchable(true);//设置这个，在屏幕的任意位置触摸可以隐藏
    popup_menu.setAdapter(new MyAdapterRight(PmisLoginActivity.this, msons) {
      @Override
      public void setOnClickListener(View view, final int position) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Choosing a user fills in both the saved login name and the saved password.
            mUserEditText.setText(mUserList.get(position).getLoginName());
            mPasswordEditText.setText(mUserList.get(position).getPwd());
            popupWindow.dismiss();
          }
        });
      }
    });
    popupWindow.showAsDropDown(mLinearLayout1);
  }

  /**
   * 本地历史记录编辑框和密码框添加数据
   */
  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  protected void initViewData() {
    String loginName = SharedPrefUtil.getString("shared_pref", LOGIN_NAME, "");
    if (!loginName.isEmpty()) {
      mUserEditText.setText(loginName);
      User user = getUserByLoginName(loginName);
      if (null != user) {
        if (mIsLogout) {
          user.setPwd("");
          DBManager.saveOrUpdate(user);
        } else {
          mPasswordEditText.setText(user.getPwd());
        }
      }
    }
    // 设置按钮的背景色
    if (mUserEditText.getText().toString().isEmpty()) {
      mLoginButton.setBackgroundResource(R.drawable.bg_button_press);
      mLoginButton.setClickable(false);
    } else {
      mLoginButton.setBackgroundResource(R.drawable.select_button_background);
      mLoginButton.setClickable(true);
    }
  }

  private boolean isAutoLogin() {
    // Returns false when there is no network, after showing a toast, or when either field is
    // empty.
    boolean isAutoLogin = false;
    if (!NetUtil.isConnected(this)) {
      showToast(R.string.network_no_connection);
    } else if (!mUserEditText.getText().toString().isEmpty()
            && !mPasswordEditText.getText().toString().isEmpty()) {
      isAutoLogin = true;
    }
    return isAutoLogin;
  }

  /**
   * 获取本地缓存用户信息后，如果有用户数据，自动登陆（当从注销按钮转跳过来的，不自动登录，显示登录页面）
   */
  protected void autoLogin() {
    initViewData();
    if (mIsLogout) {
      changeLayout();
    } else {
      // The flag is set before startSleep, so the timer thread can see whether an automatic login
      // is pending.
      mAutoLogin = isAutoLogin();
      startSleep();
      if (mAutoLogin) {
        login();
      }
    }
  }

  /**
   * After 3 seconds on a background thread, the timer jumps to the target if the login already
   * succeeded. Otherwise it marks itself done, swaps in the login form and, during an auto-login,
   * shows the progress dialog until the response arrives.
   */
  private void startSleep() {
    new Thread(new Runnable() {
      @Override
      public void run() {
        try {
          Thread.sleep(3000);

          if (mIsAlready) {// 如果加载完成
            Intent intent = new Intent(PmisLoginActivity.this, getJumpActivity());
            if (isPush) {
              intent.putExtra("isPush", true);
            }
            startActivity(intent);
            finish();
          } else {
            mIsAlready = true;
            changeLayoutHandler.sendEmptyMessage(0);
            if (mAutoLogin) {
              LoadingActivity.showProgress();
            }
          }
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
      }
    }).start();
  }

  private void changeLayout() {
    mEmptyLayout.setVisibility(View.GONE);
    mLoginLayout.setVisibility(View.VISIBLE);
  }

  /**
   * Checks the network and both fields before sending the request. The progress dialog is shown
   * only for a manual login, since the splash timer shows it for an auto-login.
   */
  private void login() {
    if (!NetUtil.isConnected(this)) {
      showToast(R.string.network_no_connection);
      return;
    }
    String loginName = mUserEditText.getText().toString();
    String password = mPasswordEditText.getText().toString();
    if (loginName.isEmpty() || password.isEmpty()) {
      showToast(R.string.login_please_input_name_or_password);
    } else {
      if (!mAutoLogin) {
        LoadingActivity.showProgress();
      }
      doLogin(loginName, password);
    }
  }

  /**
   * Builds the request parameters; subclasses may override this or requestLogin to change them.
   */
  protected void doLogin(String loginName, String passWord) {
    Map<String, String> params = new HashMap<>();
    params.put("userName", loginName);
    params.put("passWord", passWord);
    params.put("deviceType", "android");

    requestLogin(params);
  }

  protected void requestLogin(Map<String,String> params) {
    RemoteLoginService.login(params, actionListener);
  }

  protected void handleLoginSuccess(User user) {
    // A response with an empty user id counts as a failure, and nothing is saved.
    if (user.getUserId().isEmpty()) {
      showToast(R.string.login_server_unknown);
    } else {
      // The typed login name and password are stored on the user object, so a later start can fill
      // the form and log in again.
      user.setLoginName(mUserEditText.getText().toString());
      user.setPwd(mPasswordEditText.getText().toString());
      saveUser(user);

      // A manual login jumps at once. An auto-login jumps only if the splash timer has already
      // finished; otherwise it sets the flag and the timer does the jump.
      if(!mAutoLogin || mIsAlready) {
        Intent intent = new Intent(PmisLoginActivity.this, getJumpActivity());
        if (isPush) {
          intent.putExtra("isPush", true);
        }
        startActivity(intent);
        finish();
      } else {
        mIsAlready = true;
      }
    }
  }

  /**
   * HTTP请求返回监听
   */
  protected ActionListener<User> actionListener = new ActionListener<User>() {
    @Override
    public void onSuccess(User dataBean) {
      LoadingActivity.hideProgress();
      if (null != dataBean) {
        handleLoginSuccess(dataBean);
      } else { // 给出提示
        if (mAutoLogin) {
          mAutoLogin = false;
        }
        showToast(R.string.login_incorrect_name_or_password);
      }
    }

    @Override
    public void onError(int errorCode, String cause) {
      LoadingActivity.hideProgress();
      if (mAutoLogin) {
        mAutoLogin = false;
      }
      showToast("errorCode=" + errorCode + "; message=" + cause);
    }
  };

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Cancels pending Netroid requests tagged with TAG, so no response arrives after the activity
    // is gone.
    Netroid.cancel(TAG);
  }
}
