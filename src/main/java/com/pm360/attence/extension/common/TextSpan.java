/*
 * Draws a short colored status label on a calendar day cell through a line background span. The
 * constructor picks the label text and color from an attendance status key. drawBackground then
 * paints that label at the top of the line, near its horizontal center.
 */
package com.pm360.attence.extension.common;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.style.LineBackgroundSpan;

import com.pm360.attence.extension.Common;

public class TextSpan implements LineBackgroundSpan {

    private String mText;
    private int color;
    private String mode;

    public TextSpan(String mode) {
        this.mode = mode;
        if (this.mode == Common.LATEATTENCE) {
            this.color = Color.parseColor("#E55E5E");
            this.mText = "迟";
        } else if (this.mode == Common.EARLYATTENCE) {
            this.color = Color.parseColor("#54A66E");
            this.mText = "退";
        } else if (this.mode == Common.NULLATTENCE) {
            this.color = Color.parseColor("#5E9FE5");
            this.mText = "缺";
        } else if (this.mode == Common.LATEANDEARLYATTENCE) {
            this.color = Color.parseColor("#A68554");
            this.mText = "迟/退";
        }


    }

    @Override
    public void drawBackground(Canvas canvas, Paint paint, int left, int right, int top,
                               int baseline, int bottom, CharSequence charSequence, int start,
                               int end, int lineNum) {
        int oldColor = paint.getColor();
        float oldSize = paint.getTextSize();
        // The midpoint uses integer division before widening to float, so any half pixel is
        // dropped.
        float center = (right + left) / 2;
        // The offset uses the paint's current size, read before it is set to 29. For a size of 40
        // and the three-character "迟/退": 40 * 3 = 120, length = 12, so the label starts at center
        // - 6 + 5.
        float lengthReal = paint.getTextSize() * mText.length();
        float length = lengthReal / 10;
        paint.setColor(color);
        paint.setTextSize(29);
        // The baseline y is fixed at 5, so top and baseline do not affect where the label sits.
        canvas.drawText(mText, center - length / 2 + 5, 0 + 5, paint);
        // Color and size are restored so the shared Paint draws the day's own text unchanged.
        paint.setColor(oldColor);
        paint.setTextSize(oldSize);
    }
}
