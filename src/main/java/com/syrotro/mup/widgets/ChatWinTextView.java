/*
 * Text view for chat messages that handles taps itself: onTouchEvent times each press from DOWN to
 * UP, and a short press first fires the first link or custom clickable span in the current
 * selection. It then fires an image or custom span under the touch point, or else the plain
 * text-click callback. The listeners are set from outside. timestamp and isClickUp are shared
 * between onTouchEvent and performLongClick, so a long-click after the finger is lifted is
 * swallowed. When an image listener is set and the text is Spanned, the text-click callback is
 * never reached.
 */
package com.syrotro.mup.widgets;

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

import com.syrotro.mup.widgets.span.BaseClickableSpan;

public class ChatWinTextView extends TextView {
	/** 文本单击接口 */
	private ChatTextClickInterface mClick;
	/**
	 * Time in milliseconds of the last ACTION_DOWN; the ACTION_UP branch compares against it to
	 * decide whether the press was a tap.
	 */
	private long timestamp;
	/**
	 * Cleared on DOWN and set on UP; while it is set, performLongClick reports the event handled
	 * without running the long-click listener.
	 */
	private boolean isClickUp;
	
	private OnHtmlImageClick mOnHtmlImageClick;
	
	private OnClickStartBrowser mOnClickStartBrowser;

	public void setOnClickStartBrowser(OnClickStartBrowser onClickStartBrowser) {
		this.mOnClickStartBrowser = onClickStartBrowser;
	}
	
	public ChatWinTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public ChatWinTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// The filter clears no flags and adds anti-aliasing plus bitmap filtering, so text and
		// image spans are drawn smoothed.
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
				| Paint.FILTER_BITMAP_FLAG));
		super.onDraw(canvas);
	}
	
	public void setOnHtmlImageClick(OnHtmlImageClick onHtmlImageClick) {
		this.mOnHtmlImageClick = onHtmlImageClick;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		// DOWN falls through into the CANCEL case, so the superclass sees both; MOVE and every
		// other action go to the default branch and are not passed on.
		case MotionEvent.ACTION_DOWN:
			// 记录按下的时间
			timestamp = System.currentTimeMillis();
			isClickUp = false;
		case MotionEvent.ACTION_CANCEL:
			super.onTouchEvent(event);
			break;
		case MotionEvent.ACTION_UP:
			long newtime = System.currentTimeMillis();
			isClickUp = true;
			// Only a press released within the jump-tap timeout counts as a tap; a longer hold
			// does nothing here.
			if ((newtime - timestamp) <= ViewConfiguration.getJumpTapTimeout()) {
				// 处理选中位置的链接点击
				final CharSequence txt = getText();
				ClickableSpan clickedSpan = null;
				if (txt instanceof Spannable) {
					ClickableSpan[] sp = ((Spannable) getText()).getSpans(
							getSelectionStart(), getSelectionEnd(),
							ClickableSpan.class);
					if (sp != null && sp.length > 0) {
						// Only the first span covering the selection is acted on. mailto: and tel:
						// links use the span's own onClick, and any other URL goes to the browser
						// callback. ClickableSpan kinds other than URLSpan and BaseClickableSpan
						// are ignored.
						if (sp[0] instanceof URLSpan) {
							final URLSpan link = (URLSpan) sp[0];
							String url = link.getURL();
							if (url.startsWith("mailto:") || url.startsWith("tel:")) {
								link.onClick(this);
							} else {
								// 其他链接交给浏览器打开
								mOnClickStartBrowser.startBrowser(getContext(), url);
							}
						} else if (sp[0] instanceof BaseClickableSpan) {
							// Remembered so the point lookup below does not fire the same span a
							// second time.
							clickedSpan = sp[0];
							sp[0].onClick(this);
						}
					}
				}

				// 点击图片
				if (mOnHtmlImageClick != null && txt instanceof Spanned) {
					// The touch point is moved into layout coordinates by removing padding and
					// adding scroll. For example, x 50 with 20 left padding and scroll 0 becomes
					// 30 before the offset lookup.
					int x = (int) event.getX();
					int y = (int) event.getY();
		            
		            x -= this.getTotalPaddingLeft();
		            y -= this.getTotalPaddingTop();
		            
		            x += this.getScrollX();
		            y += this.getScrollY();
		            Layout layout= this.getLayout();
		            int line= layout.getLineForVertical(y);         
		            int off= layout.getOffsetForHorizontal(line, x);    		        
			        ImageSpan[] is= ((Spanned)this.getText()).getSpans(off,off, ImageSpan.class);
					if (is != null && is.length > 0) {
						mOnHtmlImageClick.onClick(this, is[0].getSource());
					} else {
						ClickableSpan[] sps= ((Spanned)this.getText()).getSpans(off,off, ClickableSpan.class);
						// A custom span at the touch point fires only when no image span is there
						// and it is not the span already clicked through the selection.
						if(sps != null && sps.length > 0 && sps[0] instanceof BaseClickableSpan && sps[0] != clickedSpan){
							sps[0].onClick(this);
						}
					}
				} else if (mClick != null) {
					// 文本点击
					mClick.onClick();
				}
			}
			break;
		default:
			break;
		}
		// Every event is consumed, so parent views never receive it.
		return true;
	}
	
	/**
	 * 文本单击接口
	 * 
	 * 
	 */
	public interface ChatTextClickInterface {

		/**
		 * 单击事件
		 */
		void onClick();

	}

	/**
	 * 在发送接收窗口，设置文本单击接口
	 * 
	 * @param click
	 */
	public void setTextClick(ChatTextClickInterface click) {
		this.mClick = click;
	}

	@Override
	public boolean performLongClick() {
		// An UP since the last DOWN means the finger is already lifted, so the long-click reports
		// handled without running the listener.
		if (isClickUp) {
			return true;
		} else {
			return super.performLongClick();
		}
	}
	
	public interface OnClickStartBrowser {
		void startBrowser(Context context, String link);
	}
	
	public interface OnHtmlImageClick {
		public void onClick(View textView, String imagePath);
	}
	
}
