/*
 * Stand-in for the ViewfinderView of the viewfinderview library, which no registry here serves:
 * a transparent view that draws a plain square frame in its centre over the camera preview.
 */
package com.king.view.viewfinderview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ViewfinderView extends View {
    private final Paint paint = new Paint();

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GREEN);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Static outline only, unlike the library view, which also masks outside and animates a
        // laser.
        float half = Math.min(getWidth(), getHeight()) * 0.35f;
        canvas.drawRect(getWidth() / 2f - half, getHeight() / 2f - half, getWidth() / 2f + half, getHeight() / 2f + half, paint);
    }
}
