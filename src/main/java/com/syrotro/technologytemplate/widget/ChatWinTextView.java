/*
 * TextView for chat messages that handles touches itself and consumes every event. A short tap
 * opens a URL span or fires a BaseClickableSpan found in the selection range. It then checks the
 * image or clickable span under the touch point, and otherwise falls back to the plain text-click
 * callback. Long presses are suppressed once the finger has lifted.
 */
package com.syrotro.technologytemplate.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.text.Layout;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.syrotro.technologytemplate.utils.ExtIntentUtils;

/**
 * 聊天窗，用于显示消息所用文本组件
 */
public class ChatWinTextView extends TextView {
    /**
     * Plain text-click callback, reached only when no image listener is set or the text is not
     * Spanned.
     */
    private ChatTextClickInterface mClick;
    /**
     * Time of the last ACTION_DOWN, compared on ACTION_UP to tell a tap from a press.
     */
    private long timestamp;
    /**
     * True from ACTION_UP until the next ACTION_DOWN; read by performLongClick.
     */
    private boolean isClickUp;
    private OnHtmlImageClick mOnHtmlImageClick;

    public ChatWinTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ChatWinTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Enables anti-aliasing and bitmap filtering on every draw, which smooths scaled images in
        // the text.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        super.onDraw(canvas);
    }

    /**
     * 设置当聊天词中存在图片加载文本中图片时，
     * 点击事件
     *
     * @param onHtmlImageClick
     */
    public void setOnHtmlImageClick(OnHtmlImageClick onHtmlImageClick) {
        this.mOnHtmlImageClick = onHtmlImageClick;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                timestamp = System.currentTimeMillis();
                isClickUp = false;

            // ACTION_DOWN falls through to here, so the superclass receives DOWN and CANCEL but
            // never UP; the UP branch below does its own click handling.
            case MotionEvent.ACTION_CANCEL:
                super.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_UP:
                long newtime = System.currentTimeMillis();
                isClickUp = true;
                boolean clickedSp = false;
                // Only releases within the jump-tap timeout count as taps; a longer hold does
                // nothing on release.
                if ((newtime - timestamp) <= ViewConfiguration.getJumpTapTimeout()) {
                    CharSequence txt = this.getText();
                    if (txt instanceof Spannable) {
                        // These spans are looked up by the current selection range, not by the
                        // touch position.
                        ClickableSpan[] sp = ((Spannable) this.getText()).getSpans(getSelectionStart(),
                                getSelectionEnd(), ClickableSpan.class);
                        if (sp != null && sp.length > 0) {
                            if (sp[0] instanceof URLSpan) {
                                // 非邮件、电话链接用浏览器打开
                                URLSpan link = (URLSpan) sp[0];
                                String url = link.getURL();
                                if (!url.startsWith("mailto:") && !url.startsWith("tel:")) {
                                    ExtIntentUtils.startBrowser(getContext(), url);
                                } else {
                                    link.onClick(this);
                                }
                            } else if (sp[0] instanceof BaseClickableSpan) {
                                sp[0].onClick(this);
                                // Marks that a custom span already fired, so the lookup by touch
                                // position below does not fire it again.
                                clickedSp = true;
                            }
                        }
                    }
                    if (mOnHtmlImageClick != null && txt instanceof Spanned) {
                        int x = (int) event.getX();
                        int y = (int) event.getY();

                        // Converts view coordinates to layout coordinates: padding is subtracted
                        // and scroll added; e.g. x 50 with left padding 10 and no scroll gives 40.
                        x -= this.getTotalPaddingLeft();
                        y -= this.getTotalPaddingTop();

                        x += this.getScrollX();
                        y += this.getScrollY();

                        Layout layout = this.getLayout();
                        int line = layout.getLineForVertical(y);
                        // Finds the character offset under the touch; getSpans(off, off) then
                        // returns spans covering that offset.
                        int off = layout.getOffsetForHorizontal(line, x);

                        ImageSpan[] is = ((Spanned) this.getText()).getSpans(off, off, ImageSpan.class);
                        if (is != null && is.length > 0) {
                            // Passes the image span's source string; the break ends the switch, so
                            // mClick does not run.
                            mOnHtmlImageClick.onClick(this, is[0].getSource());
                            break;
                        } else {
                            ClickableSpan[] sps = ((Spanned) this.getText()).getSpans(off, off,
                                    ClickableSpan.class);
                            // Only BaseClickableSpan subclasses fire here; URL spans are handled
                            // only through the selection path.
                            if (sps != null && sps.length > 0 && sps[0] instanceof BaseClickableSpan && !clickedSp) // 如果是被支持的ClickableSpan
                            {
                                sps[0].onClick(this);
                            }
                        }
                        // Leaves the switch whenever the image listener is set and the text is
                        // Spanned, so mClick is skipped even when nothing was hit.
                        break;
                    }

                    if (mClick != null) {
                        mClick.onClick();
                    }
                }
                break;
            default:
                break;
        }
        // Returns true for every action, so this view consumes the whole gesture.
        return true;
    }

    /**
     * 设置点击事件
     *
     * @param mClick
     */
    public void setTextClick(ChatTextClickInterface mClick) {
        this.mClick = mClick;
    }

    @Override
    public boolean performLongClick() {
        // 手指已抬起时不再触发长按
        if (isClickUp) {
            // Reports the long click as handled without running it.
            return true;
        } else {
            return super.performLongClick();
        }
    }

    public interface ChatTextClickInterface {
        void onClick();
    }

    public interface OnHtmlImageClick {
        void onClick(View view, String url);
    }

}
