/*
 * Wraps Android toasts and dialogs behind static helpers: short toasts, blocking AlertDialogs that
 * report button presses through the OnClickListener interface, spinner and horizontal
 * ProgressDialogs whose events are forwarded to an OnProgressDialogListener, a reminder dialog
 * that gates a caller's action on the network type, and a one-item menu that copies text to the
 * clipboard. Every AlertDialog helper here is built with setCancelable(false), so the back key and
 * outside touches leave it open and only its buttons close it. Empty or null button labels are
 * replaced with fixed Chinese defaults, and an empty title leaves the dialog without a title area.
 * Each helper must run on a thread that can show UI, with a Context able to host a dialog.
 */
package com.syrotro.mup.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

public class ToastUtils {

    /** 非WiFi环境流量提醒开关的存储键 */
    public static final String IS_WIFI_REMIND = "is_wifiRemind";

    /**
     * 在屏幕中央显示toast
     * 
     * @param context
     * @param content
     *            显示的内容
     */
    public static void showToastOnCenter(Context context, String content) {
        Toast toast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
        // Centre gravity with zero x and y offsets replaces the toast's default position near the
        // bottom of the screen.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 显示toast
     *
     * @param context
     * @param content
     *            显示的内容
     */
    public static void showToast(Context context, String content) {
        Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示toast
     * 
     * @param context
     * @param strResId
     *            显示的内容资源id
     */
    public static void showToast(Context context, int strResId) {
        // The int overload lets Toast resolve a string resource id itself; an id that names no
        // string resource makes makeText throw Resources.NotFoundException.
        Toast.makeText(context, strResId, Toast.LENGTH_SHORT).show();
    }

    /** 对话框按钮监听 */
    public interface OnClickListener {
        /** 点击确定按钮触发事件 */
        public void onPositiveButtonClick();

        /** 点击取消按钮触发事件 */
        public void onNegativeButtonClick();
        
    }

    /**
     * 显示提示对话框
     * 
     * @param context
     *            上下文
     * @param title
     *            标题
     * @param message
     *            消息内容
     * @param buttonName
     *            按钮名称
     * @param onClickListener
     *            按钮监听器
     */
    public static void showDialog(Context context, String title,
            CharSequence message, String buttonName,
            final OnClickListener onClickListener) {
        // Null and "" both count as empty for TextUtils, so a caller can pass either to get the
        // default close label.
        if (TextUtils.isEmpty(buttonName)) {
            buttonName = "关闭";
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Skipping setTitle for an empty title leaves the dialog with no title area rather than a
        // blank one.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        // Not cancelable, so the back key cannot close this dialog; the positive button is its
        // only way out and the listener's onPositiveButtonClick is the only callback it ever
        // fires.
        builder.setMessage(message).setCancelable(false)
                .setPositiveButton(buttonName, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog closes whether or not a listener was given; a null listener
                        // just means the press has no other effect.
                        dialog.dismiss();
                        if (onClickListener != null) {
                            onClickListener.onPositiveButtonClick();
                        }
                    }
                }).show();
    }

    /**
     * 显示提示对话框：只有一个关闭按钮
     * 
     * @param context
     *            上下文
     * @param title
     *            标题
     * @param message
     *            消息内容
     * @param onClickListener
     *            按钮监听器
     */
    public static void showDialog(Context context, String title,
            CharSequence message, final OnClickListener onClickListener) {
        // Passing a null label makes the overload above fall back to its "关闭" default.
        showDialog(context, title, message, null, onClickListener);
    }

    /**
     * 显示对话框
     * 
     * @param context
     *            上下文
     * @param title
     *            标题
     * @param message
     *            消息内容
     * @param positiveButtonName
     *            确定按钮的名称
     * @param negativeButtonName
     *            取消按钮的名称
     * @param onClickListener
     *            按钮监听器
     */
    public static void showDialog(Context context, String title,
            CharSequence message, String positiveButtonName,
            String negativeButtonName, final OnClickListener onClickListener) {
        // Each missing label is defaulted on its own, so a caller can override just one of the two
        // buttons.
        if (TextUtils.isEmpty(positiveButtonName)) {
            positiveButtonName = "确定";
        }

        if (TextUtils.isEmpty(negativeButtonName)) {
            negativeButtonName = "取消";
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        // With cancel disabled, every close goes through one of the two buttons, so the listener
        // always hears exactly one of onPositiveButtonClick or onNegativeButtonClick.
        builder.setMessage(message).setCancelable(false)
                .setPositiveButton(positiveButtonName, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (onClickListener != null) {
                            onClickListener.onPositiveButtonClick();
                        }
                    }
                }).setNegativeButton(negativeButtonName, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The negative button routes to onNegativeButtonClick; a caller that
                        // ignores cancel can leave that method empty.
                        dialog.dismiss();
                        if (onClickListener != null) {
                            onClickListener.onNegativeButtonClick();
                        }

                    }
                }).show();
    }

    /**
     * 显示对话框
     *
     * @param context
     *            上下文
     * @param title
     *            标题
     * @param view
     *            自定义view
     * @param positiveButtonName
     *            确定按钮的名称
     * @param negativeButtonName
     *            取消按钮的名称
     * @param onClickListener
     *            按钮监听器
     */
    public static void showDialog(Context context, String title,
                                  View view, String positiveButtonName,
                                  String negativeButtonName, final OnClickListener onClickListener) {
        // Same flow as the two-button message dialog, but the caller's view becomes the body in
        // place of a text message.
        if (TextUtils.isEmpty(positiveButtonName)) {
            positiveButtonName = "确定";
        }

        if (TextUtils.isEmpty(negativeButtonName)) {
            negativeButtonName = "取消";
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        // setView embeds the given view in the dialog, so a view that already has a parent cannot
        // be passed here.
        builder.setView(view).setCancelable(false)
                .setPositiveButton(positiveButtonName, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (onClickListener != null) {
                            onClickListener.onPositiveButtonClick();
                        }
                    }
                }).setNegativeButton(negativeButtonName, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (onClickListener != null) {
                            onClickListener.onNegativeButtonClick();
                        }

                    }
                }).show();
    }

    /**
     * 显示只有关闭按钮的提示对话框
     *
     * @param context
     *            上下文
     * @param title
     *            标题
     * @param view
     *            显示的内容
     * @param negativeButtonName
     *            关闭按钮的名称
     * @param onClickListener
     *            按钮监听器
     */
    public static AlertDialog showDialog(Context context, String title,
                                  View view, String negativeButtonName, final OnClickListener onClickListener) {
        // Here the single button is the negative one, and its default label is "关闭" rather than
        // "取消".
        if (TextUtils.isEmpty(negativeButtonName)) {
            negativeButtonName = "关闭";
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        // The shown dialog is returned so the caller can close it from code, for example after the
        // custom view's own controls finish; the click handler does not dismiss explicitly and
        // relies on AlertDialog closing itself after a button press.
        return builder.setView(view).setCancelable(false).setNegativeButton(negativeButtonName, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (onClickListener != null) {
                    onClickListener.onNegativeButtonClick();
                }
            }
        }).show();
    }

    /**
     * 默认进度框，转圈样式
     * 
     * @param context
     *            上下文
     * @param message
     *            显示的消息内容
     * @param theme
     *            进度框的样式
     * @param progressDialogListener
     * @return 默认的进度框
     */
    private static ProgressDialog getDefaultProgressDialog(Context context,
            String message, int theme,
            final OnProgressDialogListener progressDialogListener) {
        // Builds but does not show the dialog; both public show methods call this and then call
        // show() themselves.
        ProgressDialog mProgressDialog = null;
        // A theme of 0 or below selects the plain constructor and the default dialog theme; only a
        // positive resource id is passed on.
        if (theme > 0) {
            mProgressDialog = new ProgressDialog(context, theme);
        } else {
            mProgressDialog = new ProgressDialog(context);
        }
        // Spinner is the base style; showHorizontalProgressDialog switches it afterwards.
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        if (!TextUtils.isEmpty(message)) {
            mProgressDialog.setMessage(message);
        }
        mProgressDialog.setCanceledOnTouchOutside(false);// 点击对话框外部不能取消对话框
        mProgressDialog.setCancelable(true);//点击回退键可以取消对话框
        // All four callbacks are wired only when a listener is given; without one the dialog still
        // cancels on back but reports nothing.
        if (progressDialogListener != null) {
            mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    progressDialogListener.onCancel(dialog);
                }
            });
            mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    progressDialogListener.onDismiss(dialog);
                }
            });
            mProgressDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    progressDialogListener.onShow(dialog);
                }
            });
            mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    // Returning true from the listener consumes the key, so the dialog's own
                    // handling, including cancel on back, is skipped.
                    return progressDialogListener.onKey(dialog, keyCode, event);
                }
            });
        }
        return mProgressDialog;
    }

    /**
     * 显示默认进度框，转圈样式
     * 
     * @param context
     *            上下文
     * @param message
     *            显示的消息内容
     * @param progressDialogListener
     *            取消对话框和对话框消失的时候监听事件
     * @return 默认的进度框
     */
    public static ProgressDialog showSpinnerProgressDialog(Context context,
            String message,
            OnProgressDialogListener progressDialogListener) {
        // Theme 0 falls into the default-theme branch of getDefaultProgressDialog.
        return ToastUtils.showSpinnerProgressDialog(context, message, 0,
                progressDialogListener);
    }

    /**
     * 显示默认进度框，转圈样式
     * 
     * @param context
     *            上下文
     * @param message
     *            显示的消息内容
     * @param theme
     *            进度框的样式
     * @param progressDialogListener
     *            取消对话框和对话框消失的时候监听事件
     * @return 默认的进度框
     */
    public static ProgressDialog showSpinnerProgressDialog(Context context,
            String message, int theme,
            OnProgressDialogListener progressDialogListener) {
        // The dialog is returned already shown; the caller owns it and must dismiss it when the
        // work ends.
        ProgressDialog mProgressDialog = getDefaultProgressDialog(context,
                message, theme, progressDialogListener);
        mProgressDialog.show();
        return mProgressDialog;
    }

    /**
     * 默认进度框，水平加载
     * 
     * @param context
     *            上下文
     * @param message
     *            显示的消息内容
     * @param progressDialogListener
     *            取消对话框和对话框消失的时候监听事件
     * @return 默认的水平进度框
     */
    public static ProgressDialog showHorizontalProgressDialog(Context context,
            String message, OnProgressDialogListener progressDialogListener) {
        // Theme 0 gives the default theme, and the style is changed before show() because
        // ProgressDialog reads its style when the dialog is first created.
        ProgressDialog mProgressDialog = getDefaultProgressDialog(context,
                message, 0, progressDialogListener);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.show();
        return mProgressDialog;

    }
    
    /** 进度框监听事件 */
    public static class OnProgressDialogListener {
        /**
         * 取消对话框调用
         * 
         * @param dialog
         *            当前显示的对话框
         */
        public void onCancel(DialogInterface dialog) {

        }

        /**
         * 显示对话框时调用
         * @param dialog
         */
        public void onShow(DialogInterface dialog) {

        }

        /**
         * 对话框消失的时候调用
         * 
         * @param dialog
         *            当前显示的对话框
         */
        public void onDismiss(DialogInterface dialog) {

        }

        /**
         * 当对话框监听到按键事件时调用
         *
         * @param dialog
         *            当前显示的对话框
         * @param keyCode
         *            按键的key值
         * @param event
         *            对应的事件
         * @return 如果返回false，则按默认方式处理该按键
         */
        public boolean onKey(DialogInterface dialog, int keyCode,
                KeyEvent event) {
            // A base class with empty bodies lets callers override only the events they need; this
            // default of false leaves each key to the dialog, so back still cancels it.
            return false;
        }
    }

    /**
     * wifi对话框监听
     */
    public interface OnWifiEventListener {
        /** 点击继续按钮事件 */
        public void onContinueButtonClick();
    }

    /**
     * 显示是否允许非Wifi环境下使用对话框
     * 
     * @param context
     *            上下文
     * @param listener
     *            wifi事件监听者
     */
    public static void showWifiRemindDialog(Context context,
            final OnWifiEventListener listener) {
        // The returned code is compared only with NET_TYPE_NONE and NET_TYPE_WIFI; every other
        // value is treated as a non-WiFi connection.
        int netType = DeviceUtils.getMobileNetType(context);

        // With no network, no dialog is shown and the listener is not called.
        if (netType == DeviceUtils.NET_TYPE_NONE) {// 检测不到网络
            showToast(context, "无法检查到可用网络");
        } else {
            // The stored flag defaults to true, so the reminder stays on until something saves
            // false under IS_WIFI_REMIND.
            boolean isWifiRemind = SharedPreferencesUtils.getSharedPreferencesUtils(context).getBoolean(IS_WIFI_REMIND, true);
            // Any type other than WiFi prompts while the reminder is enabled.
            if (isWifiRemind && netType != DeviceUtils.NET_TYPE_WIFI) {// 不是wifi网络，弹窗中显示

                // Reuses the two-button dialog; only "继续" forwards to the listener, so choosing
                // "取消" drops the caller's action.
                showDialog(context, "系统提示", "当前在非WIFI环境下，将会产生较多的流量消耗", "继续", "取消", new OnClickListener() {

                    @Override
                    public void onPositiveButtonClick() {
                        if (listener != null) {
                            listener.onContinueButtonClick();
                        }
                    }

                    @Override
                    public void onNegativeButtonClick() {
                        // do nothing
                    }
                });
            } else {// wifi环境或不需提醒，直接继续
                // On WiFi, or with the reminder turned off, the action runs at once without any
                // dialog.
                if (listener != null) {
                    listener.onContinueButtonClick();
                }
            }
        }
    }

    /**
     * 菜单对话框点击事件
     * 
     * @param context
     *            上下文
     * @param title
     *            title
     * @param items
     *            items
     * @param listener
     *            监听事件
     */
    public static void showMenuDialog(Context context, String title,
            CharSequence[] items, DialogInterface.OnClickListener listener) {
        // setItems passes the tapped item's index as the second onClick argument, and the list
        // dialog closes after a tap by default.
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title)
                .setItems(items, listener).show();
    }
    
    /**
     * 显示长按菜单对话框
     *
     * @param context
     * @param title
     */
    public static void showCopyMenuDialog(final Context context, final String title) {
        // With a single item, index 0 is the only value the listener can receive.
        final CharSequence[] items = {"复制到剪贴板"};
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                switch (whichButton) {
                    case 0:
                        // The same string serves as both the clip label and the copied text, so
                        // what is copied equals the dialog title.
                        ClipboardManager copy = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clipData = ClipData.newPlainText(title, title);
                        copy.setPrimaryClip(clipData);
                        ToastUtils.showToast(context, "文本已复制");
                        break;
                }
            }
        };

        // The text to copy also appears as the menu's title, so the user sees what will be copied.
        ToastUtils.showMenuDialog(context, title, items, listener);
    }
    
}
