/*
 * Draws a compass-dial bitmap rotated to a bearing and centred in the view. Compass calls
 * setBearing and then invalidates the view. On the first oversized draw, onDraw shrinks the bitmap
 * to fit the canvas, then rotates it about its own centre and moves that centre onto the centre
 * recorded in onMeasure.
 */
package com.talverix.fishing_tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CompassView extends View {

    private Bitmap bitmap;
    /**
     * Set in onMeasure from the parent's measure specs; both are zero until the first measure
     * pass.
     */
    private int viewWidth = 0, viewHeight = 0;
    private Matrix matrix;
    private float bearing;
    /**
     * One anti-aliased paint shared by all instances and never changed after creation.
     */
    private static final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CompassView(Context context) {

        super(context);

        init();
    }

    private void init() {

        matrix = new Matrix();
        // Decoded once per instance; onDraw may replace it with a smaller scaled copy.
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.compass);

    }

    public CompassView(Context context, AttributeSet attributeSet) {

        super(context, attributeSet);

        init();

    }

    @Override
    protected void onDraw(Canvas canvas) {

        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        int canvasWidth = canvas.getWidth();
        int canvasHeight = canvas.getHeight();

        // An oversized bitmap shrinks in 15% steps until it fits, within this one draw. For
        // example, a width of 1000 on a 600-wide canvas goes 850, 722, 613, 521. The smaller copy
        // replaces the original for good, so later draws allocate nothing.
        while (bitmapWidth > canvasWidth || bitmapHeight > canvasHeight) {

            bitmap = Bitmap.createScaledBitmap(
                    bitmap,
                    (int) (bitmapWidth * 0.85),
                    (int) (bitmapHeight * 0.85),
                    true);
            bitmapWidth = bitmap.getWidth();
            bitmapHeight = bitmap.getHeight();

        }

        int bitmapCenterX = bitmap.getWidth() / 2;
        int bitmapCenterY = bitmap.getHeight() / 2;
        int viewCenterX = viewWidth / 2;
        int viewCenterY = viewHeight / 2;

        // The dial turns against the heading so its north mark keeps pointing north. A bearing of
        // 90 gives 270, and a bearing of 0 gives 360, a full turn; fractional degrees are
        // truncated.
        int rotation = (int) (360 - bearing);

        matrix.reset();
        matrix.setRotate(rotation, bitmapCenterX, bitmapCenterY);

        // Applied after the rotation, this moves the bitmap's centre onto the view's centre. For
        // example, a 400-wide bitmap in a 600-wide view shifts 100 to the right.
        matrix.postTranslate(viewCenterX - bitmapCenterX, viewCenterY - bitmapCenterY);
        canvas.drawBitmap(bitmap, matrix, paint);

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Spec sizes are taken whatever their mode, so the view fills the space its parent offers.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(viewWidth, viewHeight);

    }

    /**
     * Only stores the value; the caller must invalidate the view to redraw it.
     */
    public void setBearing(float bearing) {
        this.bearing = bearing;
    }
}
