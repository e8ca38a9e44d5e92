// Stand-in for the image cropper's CropImageView (com.theartofdev.edmodo.cropper, not served): an ImageView that loads an image from a Uri, shows a crop window the user drags over it and gives the part of the image inside the window.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the image to crop under a crop window. a(Uri) loads it on the view's message queue, so a
 * listener set right after is told when it is shown or could not be read. The window starts over
 * the whole image whenever a new image is shown; dragging one of its corners resizes it (keeping
 * its aspect ratio when a(true) says so), dragging inside it moves it. a() gives the image inside.
 */
public class CropImageView extends ImageView {

    /** Told when the image of a(Uri) is shown (error null) or could not be read. */
    public interface Listener {
        void onImageSet(CropImageView view, Uri uri, Exception error);
    }

    /** How near a touch must come to a corner of the window to take it, in dp. */
    private static final float GRIP_DP = 24;
    /** The window's smallest side, in the shown image's units. */
    private static final float MIN_SIDE = 4;
    /** What a touch holds: a corner (clockwise from the top left), the whole window, or nothing. */
    private static final int TOP_LEFT = 0, TOP_RIGHT = 1, BOTTOM_RIGHT = 2, BOTTOM_LEFT = 3, WINDOW = 4, NONE = -1;

    private boolean fixedAspectRatio;
    private m guidelines = m.a;
    private Listener listener;
    /** The crop window in the shown drawable's units, laid over the drawable windowDrawable. */
    private final RectF window = new RectF();
    private Drawable windowDrawable;
    private int grip = NONE;
    private float lastX, lastY;
    private final Paint shade = new Paint();
    private final Paint border = new Paint();

    {
        shade.setColor(0x99000000);
        border.setColor(Color.WHITE);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(3);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Keeps the crop window's aspect ratio fixed when true. */
    public void a(boolean fixedAspectRatio) {
        this.fixedAspectRatio = fixedAspectRatio;
    }

    /** The guide lines over the window; the only one, m.a, draws none. */
    public void a(m guidelines) {
        this.guidelines = guidelines;
    }

    public void a(Listener listener) {
        this.listener = listener;
    }

    /** Loads and shows the image at uri. */
    public void a(final Uri uri) {
        post(new Runnable() {
            @Override
            public void run() {
                Exception error = null;
                try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap == null) {
                        throw new IOException("Not an image: " + uri);
                    }
                    setImageBitmap(bitmap);
                } catch (Exception e) {
                    error = e;
                }
                if (listener != null) {
                    listener.onImageSet(CropImageView.this, uri, error);
                }
            }
        });
    }

    /** The part of the shown image inside the crop window, in the image's pixels; null with none shown. */
    public Bitmap a() {
        RectF window = window();
        if (window == null || !(getDrawable() instanceof BitmapDrawable)) {
            return null;
        }
        Bitmap bitmap = ((BitmapDrawable) getDrawable()).getBitmap();
        float scaleX = bitmap.getWidth() / (float) getDrawable().getIntrinsicWidth();
        float scaleY = bitmap.getHeight() / (float) getDrawable().getIntrinsicHeight();
        int left = Math.round(window.left * scaleX);
        int top = Math.round(window.top * scaleY);
        return Bitmap.createBitmap(bitmap, left, top,
                Math.max(1, Math.round(window.right * scaleX) - left), Math.max(1, Math.round(window.bottom * scaleY) - top));
    }

    /** Takes a corner or the window on a press, drags it while moving, lets it go on release. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (window() == null) {
            return super.onTouchEvent(event);
        }
        float[] point = {event.getX(), event.getY()};
        toView(true).mapPoints(point);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            grip = gripAt(event.getX(), event.getY(), point);
        } else if (action == MotionEvent.ACTION_MOVE && grip == WINDOW) {
            move(point[0] - lastX, point[1] - lastY);
        } else if (action == MotionEvent.ACTION_MOVE && grip != NONE) {
            resize(point[0], point[1]);
        }
        boolean held = grip != NONE;
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            grip = NONE;
        }
        lastX = point[0];
        lastY = point[1];
        if (held) {
            invalidate();
        }
        return held;
    }

    /** Shades the image outside the window and outlines the window. */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (window() == null) {
            return;
        }
        RectF shown = new RectF(window);
        toView(false).mapRect(shown);
        canvas.drawRect(0, 0, getWidth(), shown.top, shade);
        canvas.drawRect(0, shown.bottom, getWidth(), getHeight(), shade);
        canvas.drawRect(0, shown.top, shown.left, shown.bottom, shade);
        canvas.drawRect(shown.right, shown.top, getWidth(), shown.bottom, shade);
        canvas.drawRect(shown, border);
    }

    /** The crop window, laid over the whole image when a new one is shown; null with none shown. */
    private RectF window() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        if (drawable != windowDrawable) {
            windowDrawable = drawable;
            window.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        return window;
    }

    /** Maps the drawable's units to the view's, or back when inverted. */
    private Matrix toView(boolean inverted) {
        Matrix matrix = new Matrix(getImageMatrix());
        matrix.postTranslate(getPaddingLeft(), getPaddingTop());
        Matrix inverse = new Matrix();
        return inverted && matrix.invert(inverse) ? inverse : matrix;
    }

    /** The corner near the touch at (x, y) in the view, else the window when point is inside it. */
    private int gripAt(float x, float y, float[] point) {
        float[] corners = {window.left, window.top, window.right, window.top,
                window.right, window.bottom, window.left, window.bottom};
        toView(false).mapPoints(corners);
        float reach = GRIP_DP * getResources().getDisplayMetrics().density;
        for (int corner = TOP_LEFT; corner <= BOTTOM_LEFT; corner++) {
            if (Math.hypot(x - corners[2 * corner], y - corners[2 * corner + 1]) <= reach) {
                return corner;
            }
        }
        return window.contains(point[0], point[1]) ? WINDOW : NONE;
    }

    /** Moves the held corner to (x, y), within the image; the opposite corner stays. */
    private void resize(float x, float y) {
        boolean left = grip == TOP_LEFT || grip == BOTTOM_LEFT;
        boolean top = grip == TOP_LEFT || grip == TOP_RIGHT;
        float fixedX = left ? window.right : window.left;
        float fixedY = top ? window.bottom : window.top;
        float width = left ? fixedX - Math.max(0, x) : Math.min(getDrawable().getIntrinsicWidth(), x) - fixedX;
        float height = top ? fixedY - Math.max(0, y) : Math.min(getDrawable().getIntrinsicHeight(), y) - fixedY;
        width = Math.max(MIN_SIDE, width);
        height = Math.max(MIN_SIDE, height);
        if (fixedAspectRatio) {
            // The side that shrinks more decides, so the window stays inside the image
            float ratio = window.width() / window.height();
            if (width / ratio < height) {
                height = width / ratio;
            } else {
                width = height * ratio;
            }
        }
        window.set(left ? fixedX - width : fixedX, top ? fixedY - height : fixedY,
                left ? fixedX : fixedX + width, top ? fixedY : fixedY + height);
    }

    /** Moves the window by (dx, dy), within the image. */
    private void move(float dx, float dy) {
        dx = Math.max(-window.left, Math.min(getDrawable().getIntrinsicWidth() - window.right, dx));
        dy = Math.max(-window.top, Math.min(getDrawable().getIntrinsicHeight() - window.bottom, dy));
        window.offset(dx, dy);
    }
}
