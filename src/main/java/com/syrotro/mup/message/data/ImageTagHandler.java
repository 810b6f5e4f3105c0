/*
 * Html.TagHandler that makes an image inside HTML-built text clickable by placing an ImageClick
 * span over the character that carries its ImageSpan. A click hands that image's source string to
 * the OnClickImageListener given at construction.
 */
package com.syrotro.mup.message.data;

import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;

import org.xml.sax.XMLReader;

public class ImageTagHandler implements Html.TagHandler {

	private OnClickImageListener mListener;

	public ImageTagHandler(OnClickImageListener listener) {
		mListener = listener;
	}

	public void handleTag(boolean opening, String tag, Editable output,
			XMLReader xmlReader) {
		// Runs for both the opening and the closing call of an img tag. It looks only at the last
		// character of the output so far; with length 10, it searches the span range [9, 10).
		if ("img".equals(tag)) {
			int len = output.length();
			ImageSpan[] images = output.getSpans(len - 1, len, ImageSpan.class);
			if (images != null && images.length > 0) {
				// Only the first ImageSpan found is used, and the new span covers that same single
				// character.
				output.setSpan(new ImageClick(images[0].getSource(), mListener), len - 1, len,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
	}

	/**
	 * ClickableSpan.onClick only fires when the TextView handles touches on spans, for example
	 * through LinkMovementMethod.
	 */
	static class ImageClick extends ClickableSpan implements View.OnClickListener {
		private String url;
		private OnClickImageListener listener;

		public ImageClick(String url, OnClickImageListener listener) {
			this.url = url;
			this.listener = listener;
		}

		@Override
		public void onClick(View widget) {
			// With a null listener a click does nothing.
			if(listener != null) {
				listener.onClick(url);
			}
		}
	}

	public interface OnClickImageListener {
		void onClick(String url);
	}

}
