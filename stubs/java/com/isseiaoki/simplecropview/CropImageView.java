// Stand-in for SimpleCropView's CropImageView (com.isseiaoki:simplecropview is not served by Maven Central),
// kept to what the app calls.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows the image fitted to the view with a fixed square crop frame: the largest centred square
 * of the image. getCroppedBitmap returns that square.
 */
public class CropImageView extends ImageView {
    private final Paint mFramePaint = new Paint();
    private Bitmap mBitmap;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mFramePaint.setColor(Color.WHITE);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        super.setImageBitmap(bitmap);
    }

    public Bitmap getCroppedBitmap() {
        if (mBitmap == null) return null;
        RectF frame = frame();
        return Bitmap.createBitmap(mBitmap, (int) frame.left, (int) frame.top, (int) frame.width(), (int) frame.height());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null) return;
        RectF frame = frame();
        getImageMatrix().mapRect(frame);
        frame.offset(getPaddingLeft(), getPaddingTop());
        canvas.drawRect(frame, mFramePaint);
    }

    /** The crop frame in bitmap coordinates. */
    private RectF frame() {
        int size = Math.min(mBitmap.getWidth(), mBitmap.getHeight());
        int left = (mBitmap.getWidth() - size) / 2;
        int top = (mBitmap.getHeight() - size) / 2;
        return new RectF(left, top, left + size, top + size);
    }
}
