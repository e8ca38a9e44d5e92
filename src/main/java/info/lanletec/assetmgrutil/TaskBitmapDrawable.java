/*
 * Shows a placeholder bitmap while holding a weak reference to the image-loading task that owns
 * the view, so a later lookup can tell whether that task is still current.
 */
package info.lanletec.assetmgrutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

final class TaskBitmapDrawable extends BitmapDrawable {
	
	private final WeakReference<ImageLoadTask2> task;
	 
    TaskBitmapDrawable(Context context,Bitmap bitmap,ImageLoadTask2 loadingTask) {
		super(context.getResources(), bitmap);
		task = new WeakReference<ImageLoadTask2>(loadingTask);
	}

    final ImageLoadTask2 getTask() {
    	return task.get();
    }
    
}
