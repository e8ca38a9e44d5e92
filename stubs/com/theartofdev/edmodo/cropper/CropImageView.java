// Stand-in for the image cropper's CropImageView (com.theartofdev.edmodo.cropper, not served): an ImageView that loads an image from a Uri and tells a listener.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the image to crop. a(Uri) loads it on the view's message queue, so a listener set right
 * after is told when it is shown or could not be read.
 */
public class CropImageView extends ImageView {

    /** Told when the image of a(Uri) is shown (error null) or could not be read. */
    public interface Listener {
        void onImageSet(CropImageView view, Uri uri, Exception error);
    }

    private boolean fixedAspectRatio;
    private m guidelines = m.a;
    private Listener listener;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Keeps the crop window's aspect ratio fixed when true. */
    public void a(boolean fixedAspectRatio) {
        this.fixedAspectRatio = fixedAspectRatio;
    }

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
}
