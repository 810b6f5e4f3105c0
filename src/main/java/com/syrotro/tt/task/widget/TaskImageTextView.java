/*
 * Shows an icon and a text label from an inflated layout. Both are filled from the textImageIcon,
 * textImageText and textImageColor XML attributes when any are given, and code can replace the
 * icon or the text later through the two setters.
 */
package com.syrotro.tt.task.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrotro.tt.task.R;

public class TaskImageTextView extends LinearLayout{

    private TextView mTaskImageTextText;
    private ImageView mTaskImageTextImg;

    public TaskImageTextView(Context context) {
        super(context);
        init(context, null);
    }

    public TaskImageTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TaskImageTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_task_image_text_view, this);
        mTaskImageTextImg = (ImageView)findViewById(R.id.task_image_text_img);
        mTaskImageTextText = (TextView)findViewById(R.id.task_image_text_text);
        // Without attributes, the layout's own icon, text and colour stay. With attributes, all
        // three are applied: a missing icon attribute clears the image, a missing text attribute
        // clears the label, and a missing colour falls back to the black colour resource.
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.task_image_text);
            String contextText = a.getString(R.styleable.task_image_text_textImageText);
            int textColor = a.getColor(R.styleable.task_image_text_textImageColor, getResources().getColor(R.color.black));
            Drawable iconDrawable = a.getDrawable(R.styleable.task_image_text_textImageIcon);
            mTaskImageTextImg.setImageDrawable(iconDrawable);
            mTaskImageTextText.setTextColor(textColor);
            mTaskImageTextText.setText(contextText);
            // Returns the TypedArray for reuse once every value has been read.
            a.recycle();
        }
    }

    public void setIcon(int res) {
        mTaskImageTextImg.setImageResource(res);
    }

    public void setText(String text) {
        mTaskImageTextText.setText(text);
    }

}
