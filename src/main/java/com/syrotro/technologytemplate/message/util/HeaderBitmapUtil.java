/*
 * Renders a default avatar as a new bitmap: a white square with a name centred on it, framed
 * either by the avatar color filled outside a rounded rectangle or by a thin circle outline in
 * that color. Each method creates its own ARGB_8888 bitmap of the requested size and draws on it
 * through one Paint, changing the Paint's color and style between steps. It then wraps the bitmap
 * in a BitmapDrawable, so nothing is shared or cached between calls.
 */
package com.syrotro.technologytemplate.message.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.syrotro.mup.utils.DisplayUtils;
import com.syrotro.technologytemplate.R;

/**
 * Description:头像绘制
 */
public class HeaderBitmapUtil {

    /**
     * The rounded rectangle is inset 1 dp from every edge and uses cornerRadiusX and cornerRadiusY
     * as its radii, so a frame at least 1 dp wide shows even when both radii are zero.
     */
    public static Drawable drawHeader(Context context,String name,float cornerRadiusX,float cornerRadiusY,int picWidth, int picHeight) {
        //白色底图上，用默认头像颜色填充圆角矩形以外的区域，再在中间绘制文字

        Bitmap bit = Bitmap.createBitmap(picWidth, picHeight, Bitmap.Config.ARGB_8888);  //创建空位图
        Canvas canvas = new Canvas(bit);        //创建2D画布对象作为载体，并与图片对应

        Paint paint = new Paint();              //完成圆角背景
        paint.setAntiAlias(true);

        paint.setColor(Color.WHITE);        //填充背景底色
        canvas.drawPaint(paint);

        paint.setColor(context.getResources().getColor(R.color.tt_default_avatar_color));

        Path mMaskPath = new Path();
        mMaskPath.addRoundRect(new RectF(DisplayUtils.dip2px(context, 1.0f), DisplayUtils.dip2px(context, 1.0f), bit.getWidth() - DisplayUtils.dip2px(context, 1.0f), bit.getHeight() - DisplayUtils.dip2px(context, 1.0f))
                ,cornerRadiusX, cornerRadiusY, Path.Direction.CCW);
        // INVERSE_WINDING makes drawPath fill everything outside the rounded rectangle, so the
        // avatar color covers the corners and the 1 dp border while the inside stays white.
        mMaskPath.setFillType(Path.FillType.INVERSE_WINDING);
        canvas.drawPath(mMaskPath, paint);



        paint.setStrokeWidth(10);   //绘制文字
        paint.setTextSize(DisplayUtils.dip2px(context,20));
        // The x start centres the measured text width. The baseline sits about 0.4 of the 20 dp
        // text size below the vertical centre, which centres the glyphs visually; at density 2
        // that is 40*80/200 = 16 px below the middle.
        canvas.drawText(name, (bit.getWidth()-paint.measureText(name))/2 ,
                bit.getHeight() / 2 + DisplayUtils.dip2px(context,20)*80/200, paint);

        canvas.save();

        //返回得到的圆角位图
        BitmapDrawable bd = new BitmapDrawable(bit);

        return bd;
    }

    /**
     * 创建带圆形边框的方形默认头像
     */
    public static Drawable drawCircleAvatar(Context context,String name,int picLength){
        int height = picLength;
        Bitmap bit = Bitmap.createBitmap(picLength, height, Bitmap.Config.ARGB_8888);  //创建空位图
        Canvas canvas = new Canvas(bit);        //创建2D画布对象作为载体，并与图片对应

        Paint paint = new Paint();
        paint.setAntiAlias(true);

        paint.setColor(Color.WHITE);        //填充背景底色
        canvas.drawPaint(paint);


        paint.setColor(context.getResources().getColor(R.color.tt_default_avatar_color));
        paint.setStyle(Paint.Style.STROKE);//空心
        paint.setStrokeWidth(2);
        // The radius is half the side, so the circle touches the edges, and the half of the 2 px
        // stroke that lies outside the path is clipped by the bitmap bounds.
        canvas.drawCircle(picLength/2,height/2,picLength/2, paint);


        // The style goes back to FILL so the name is drawn as solid glyphs rather than outlines.
        paint.setStyle(Paint.Style.FILL);//实心
        paint.setTextSize(DisplayUtils.dip2px(context,20));
        canvas.drawText(name, (bit.getWidth()-paint.measureText(name))/2 ,
                bit.getHeight() / 2 + DisplayUtils.dip2px(context,20)*80/200, paint);
        
        
        canvas.save();

        //返回得到的位图
        BitmapDrawable bd = new BitmapDrawable(bit);

        return bd;
    }

}
