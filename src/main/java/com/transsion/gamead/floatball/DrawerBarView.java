/*
 * Fills a bar-shaped path in one color. barStyle 0 draws a vertical tab whose left edge spans the
 * full height and whose right edge is shortened at both ends by rounded steps. Any other style
 * draws the same shape turned to sit on the bottom edge. Size comes from onMeasure or
 * onSizeChanged and is read in onDraw. Below API 21 the rounded joins become straight lines.
 */
package com.transsion.gamead.floatball;

import static java.lang.Math.atan;
import static java.lang.Math.cos;
import static java.lang.Math.sin;
import static java.lang.Math.toDegrees;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.transsion.gamead.StyleIds;

/**
 * 抽屉悬浮球条形view
 */
public class DrawerBarView extends View {

    private Paint paint;
    private Path path;
    /**
     * 0 selects the vertical shape; any other value selects the horizontal one.
     */
    private int barStyle;
    /**
     * Read from the DrawerBar styled attributes, defaulting to black, and applied once to the
     * paint.
     */
    private int barColor;
    private int viewWidth, viewHeight;

    public DrawerBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawerBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, StyleIds.DrawerBar);
        barStyle = array.getInt(StyleIds.BarStyle, 0);
        barColor = array.getColor(StyleIds.BarColor, Color.BLACK);
        // The TypedArray must be recycled after reading; the values are already copied into
        // fields.
        array.recycle();
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(barColor);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The Path is created once and reset on every draw, so drawing allocates nothing.
        if (path == null) {
            path = new Path();
        }
        path.reset();

        if (barStyle == 0) {
            // Each end step spans 0.21333334 of the height. For example, a 30 by 150 view gives
            // stepHeight 32, radius 15 and an angle of about 43 degrees.
            float stepHeight = 0.21333334f * (float) viewHeight;
            float radius = (float) viewWidth / 2;
            double angle = atan((float) viewWidth / stepHeight);

            float diffX = radius * (float) cos(angle);
            double diffY = radius * sin(angle);

            // startX and startY are the point at minus angle on a circle of radius W/2 centred at
            // (W/2, stepHeight). In the 30 by 150 example this is about (25.9, 21.7).
            float startX = radius + diffX;
            float startY = (float) (stepHeight - diffY);
            // The arcTo overload that takes float bounds exists only from API 21.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The path has no moveTo, so it starts at the top-left corner (0, 0).
                path.lineTo(startX, startY); //1
                // The arc runs from minus angle up to 0 degrees and ends on the right edge at (W,
                // stepHeight).
                path.arcTo(0, stepHeight - radius, viewWidth, stepHeight + radius, (float) -toDegrees(angle), (float) toDegrees(angle), false); //2
                path.lineTo(viewWidth, viewHeight - stepHeight); //3
                // The mirrored lower arc is centred at (W/2, H minus stepHeight) and sweeps angle
                // degrees clockwise from the right edge.
                path.arcTo(0, viewHeight - stepHeight - radius, viewWidth, viewHeight - stepHeight + radius, 0, (float) (toDegrees(angle)), false); //4
            } else {
                path.lineTo(viewWidth, stepHeight);
                path.lineTo(viewWidth, viewHeight - stepHeight);
            }
            // Together with close, this makes the left edge the full-height side.
            path.lineTo(0, viewHeight); //5
        } else {
            // In the horizontal shape, W and H swap roles: the step spans 0.21333334 of the width
            // and the radius is half the height.
            float stepWidth = 0.21333334f * (float) viewWidth;
            float radius = (float) viewHeight / 2;
            double angle = atan((float) viewHeight / stepWidth);

            float diffX = radius * (float) cos(angle);
            double diffY = radius * sin(angle);

            float startX = (float) (stepWidth - diffY);
            float startY = radius + diffX;
            // The path starts at the bottom-left corner, so the bottom edge is the full-width
            // side.
            path.moveTo(0, viewHeight);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                path.lineTo(startX, viewHeight - startY); //1
                // The arc is centred at (stepWidth, H/2); it starts at minus angle minus 90
                // degrees and ends at the top edge at (stepWidth, 0).
                path.arcTo(stepWidth - radius, 0, stepWidth + radius, viewHeight, (float) (-toDegrees(angle) - 90), (float) toDegrees(angle), false); //2
                path.lineTo(viewWidth - stepWidth , 0); //3
                // Starting at minus 90 degrees, the right arc leaves the top edge at (W minus
                // stepWidth, 0) and turns down toward the bottom-right corner.
                path.arcTo(viewWidth - stepWidth - radius, 0, viewWidth - stepWidth + radius, viewHeight, -90, (float) (toDegrees(angle)), false); //4
            } else {
                path.lineTo(stepWidth, 0);
                path.lineTo(viewWidth - stepWidth, 0);
            }
            path.lineTo(viewWidth, viewHeight); //5
        }
        path.close();
        canvas.drawPath(path, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The size requested by the parent is stored here, and onSizeChanged later stores the
        // final size used by onDraw.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        viewWidth = w;
        viewHeight = h;
    }
}
