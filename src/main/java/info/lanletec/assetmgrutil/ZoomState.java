/*
 * Holds one snapshot of a TouchImageView's zoom, x and y translation and scale type in public,
 * changeable fields.
 */
package info.lanletec.assetmgrutil;

import android.widget.ImageView;

/****************************************************************************************************
 * FileName     : ZoomState.java
 * Description  : Zoom and translation state of TouchImageView
 ****************************************************************************************************/
final class ZoomState {

    public float zoom;
    public float translateX;
    public float translateY;
    public ImageView.ScaleType scaleType;

    /****************************************************************************************************
     * Define ZoomState
     ****************************************************************************************************/
    public ZoomState(TouchImageView imageView, float zoom, float transX, float transY, ImageView.ScaleType scaleType) {
        // The imageView argument is not stored; only the four given values are kept.
        this.zoom = zoom;
        this.translateX = transX;
        this.translateY = transY;
        this.scaleType = scaleType;
    }

}
