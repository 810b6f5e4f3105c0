package com.syrotro.tt.core.view;

import android.content.Context;
import android.view.View;
import android.widget.RemoteViews;

import com.syrotro.mup.utils.TimeUtils;
import com.syrotro.technologytemplate.core.R;
import com.syrotro.tt.core.vo.NotificationVo;

import java.util.Date;

/**
 * Wraps a RemoteViews built from the item layout, for use as a custom notification view.
 */
public class NotificationView {
    private Context mContext;
    private RemoteViews mItemView;

    public NotificationView(Context context) {
        this.mContext = context;
        mItemView = new RemoteViews(context.getPackageName(), R.layout.tt_core_notification_item);
    }

    /**
     * A null time is replaced with the current time, so the time field is never left blank.
     */
    public void setNotificationTime(Date time) {
        if (null == time) {
            time = new Date();
        }
        mItemView.setTextViewText(R.id.notification_time, TimeUtils.formatDate(time, TimeUtils.FormatTimeType.Time));
    }

    /**
     * An id of 0 or below hides the small icon entirely.
     */
    public void setNotificationSmallIcon(int iconId) {
        if (iconId > 0) {
            mItemView.setImageViewResource(R.id.notification_small_icon, iconId);
        } else {
            mItemView.setViewVisibility(R.id.notification_small_icon, View.GONE);
        }
    }

    /**
     * Unlike the small icon, an id of 0 or below leaves the existing icon unchanged.
     */
    public void setNotificationIcon(int iconId) {
        if (iconId > 0) {
            mItemView.setImageViewResource(R.id.notification_item_icon, iconId);
        }
    }

    public void setNotificationContent(String content) {
        mItemView.setTextViewText(R.id.notification_content, content);
    }

    public void setNotificationTitle(String title) {
        mItemView.setTextViewText(R.id.notification_title, title);
    }

    /**
     * A null vo leaves every field as it is.
     */
    public void build(NotificationVo vo) {
        if (null != vo) {
            setNotificationTitle(vo.getTitle());
            setNotificationContent(vo.getContent());
            setNotificationTime(vo.getTime());
            setNotificationIcon(vo.getIcon());
            setNotificationSmallIcon(vo.getSmallIcon());
        }
    }

    /**
     * Uses the app name as the title and the default icon, and hides the small icon by passing 0.
     */
    public void build(String content) {
        setNotificationTitle(mContext.getString(R.string.app_name));
        setNotificationContent(content);
        setNotificationTime(new Date());
        setNotificationIcon(R.drawable.tt_core_notification_icon);
        setNotificationSmallIcon(0);
    }

    public RemoteViews getView() {
        return mItemView;
    }


}
