/*
 * Shows a placeholder bitmap in an ImageView while holding a weak reference to the
 * ThumbnailLoadTask2 loading that view's image, so the adapter can find the task and cancel it.
 */
package info.lanletec.assetmgrutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

final class ThumbnailDrawable extends BitmapDrawable {
    private final WeakReference<ThumbnailLoadTask2> taskRef;

    public ThumbnailDrawable(Context context, Bitmap noimg, ThumbnailLoadTask2 task) {
        super(context.getResources(), noimg);
        taskRef = new WeakReference<>(task);
    }

    public final ThumbnailLoadTask2 getTask() {
        // Returns null once the task has been garbage-collected.
        return taskRef.get();
    }

}
