package info.lanletec.assetmgrutil;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that fits its image to the view and lets the user zoom it (pinch, double tap),
 * drag it and fling it. The gestures are handled by TouchListener, ScaleListener and
 * GestureListener, the animations by ZoomAnimator and FlingAnimator.
 */
public class TouchImageView extends ImageView {
	Context context;
	Matrix matrix;
	float[] matrixValues;
	ScaleMode state;
	float currentZoom;
	float minZoom;
	float maxZoom;
	// Pinching may go this far past the limits; the image then springs back to them.
	private float superMinZoom;
	private float superMaxZoom;
	int viewWidth;
	int viewHeight;
	// Size of the image when it fits the view (zoom 1).
	private float fitWidth;
	private float fitHeight;
	FlingAnimator flingAnimator;
	GestureDetector gestureDetector;
	ScaleGestureDetector scaleDetector;
	OnTouchListener userTouchListener;

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		super.setClickable(true);
		scaleDetector = new ScaleGestureDetector(context, new ScaleListener(this));
		gestureDetector = new GestureDetector(context, new GestureListener(this));
		matrix = new Matrix();
		matrixValues = new float[9];
		currentZoom = 1f;
		minZoom = 1f;
		maxZoom = 3f;
		superMinZoom = 0.75f * minZoom;
		superMaxZoom = 1.25f * maxZoom;
		setImageMatrix(matrix);
		setScaleType(ScaleType.MATRIX);
		state = ScaleMode.NONE;
		super.setOnTouchListener(new TouchListener(this));
	}

	/** The listener is called after the view has handled the touch itself. */
	@Override
	public void setOnTouchListener(OnTouchListener listener) {
		userTouchListener = listener;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// ImageView's constructor sets the drawable before init has run
		if (matrix != null) {
			fitImageToView();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = w;
		viewHeight = h;
		fitImageToView();
	}

	/** Scales the image to fit the view, centred, at zoom 1. */
	private void fitImageToView() {
		Drawable drawable = getDrawable();
		if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0
				|| viewWidth == 0 || viewHeight == 0) {
			return;
		}
		float scale = Math.min((float) viewWidth / drawable.getIntrinsicWidth(),
				(float) viewHeight / drawable.getIntrinsicHeight());
		fitWidth = scale * drawable.getIntrinsicWidth();
		fitHeight = scale * drawable.getIntrinsicHeight();
		currentZoom = 1f;
		matrix.setScale(scale, scale);
		matrix.postTranslate((viewWidth - fitWidth) / 2, (viewHeight - fitHeight) / 2);
		setImageMatrix(matrix);
	}

	float getImageWidth() {
		return fitWidth * currentZoom;
	}

	float getImageHeight() {
		return fitHeight * currentZoom;
	}

	/** Moves the image back so that it covers the view, or stays inside it when smaller. */
	void fixTranslation() {
		matrix.getValues(matrixValues);
		float fixX = fixTranslation(matrixValues[Matrix.MTRANS_X], viewWidth, getImageWidth());
		float fixY = fixTranslation(matrixValues[Matrix.MTRANS_Y], viewHeight, getImageHeight());
		if (fixX != 0 || fixY != 0) {
			matrix.postTranslate(fixX, fixY);
		}
	}

	private static float fixTranslation(float trans, float viewSize, float contentSize) {
		float minTrans = contentSize <= viewSize ? 0 : viewSize - contentSize;
		float maxTrans = contentSize <= viewSize ? viewSize - contentSize : 0;
		if (trans < minTrans) {
			return minTrans - trans;
		}
		if (trans > maxTrans) {
			return maxTrans - trans;
		}
		return 0;
	}

	/** As fixTranslation, and centres the image on each axis where it is smaller than the view. */
	void fixScale() {
		fixTranslation();
		matrix.getValues(matrixValues);
		if (getImageWidth() < viewWidth) {
			matrixValues[Matrix.MTRANS_X] = (viewWidth - getImageWidth()) / 2;
		}
		if (getImageHeight() < viewHeight) {
			matrixValues[Matrix.MTRANS_Y] = (viewHeight - getImageHeight()) / 2;
		}
		matrix.setValues(matrixValues);
	}

	/** Zooms by deltaScale around the focus, within the zoom limits (or the wider pinch limits). */
	void scaleImage(double deltaScale, float focusX, float focusY, boolean stretchToLimits) {
		float lower = stretchToLimits ? superMinZoom : minZoom;
		float upper = stretchToLimits ? superMaxZoom : maxZoom;
		float startZoom = currentZoom;
		currentZoom *= deltaScale;
		if (currentZoom > upper) {
			currentZoom = upper;
			deltaScale = upper / startZoom;
		} else if (currentZoom < lower) {
			currentZoom = lower;
			deltaScale = lower / startZoom;
		}
		matrix.postScale((float) deltaScale, (float) deltaScale, focusX, focusY);
		fixScale();
	}

	void postOnAnimationCompat(Runnable runnable) {
		postOnAnimation(runnable);
	}

	static void postRunnable(TouchImageView view, Runnable runnable) {
		view.postOnAnimationCompat(runnable);
	}

	static void applyZoom(TouchImageView view, double deltaScale, float focusX, float focusY, boolean stretchToLimits) {
		view.scaleImage(deltaScale, focusX, focusY, stretchToLimits);
	}

	/** No screen gives the view a tap listener of its own, so the view's own handling applies. */
	static GestureDetector.OnDoubleTapListener getUserGestureListener(TouchImageView view) {
		return null;
	}

	/** A drag moves the image only along an axis where it is larger than the view. */
	static float computeDragDelta(TouchImageView view, float delta, float viewSize, float contentSize) {
		return contentSize <= viewSize ? 0 : delta;
	}

	/** The point of the image (in its own pixels) under the view point x, y. */
	static PointF touchToImagePoint(TouchImageView view, float x, float y, boolean clipToImage) {
		view.matrix.getValues(view.matrixValues);
		float width = view.getDrawable().getIntrinsicWidth();
		float height = view.getDrawable().getIntrinsicHeight();
		float imageX = (x - view.matrixValues[Matrix.MTRANS_X]) * width / view.getImageWidth();
		float imageY = (y - view.matrixValues[Matrix.MTRANS_Y]) * height / view.getImageHeight();
		if (clipToImage) {
			imageX = Math.min(Math.max(imageX, 0), width);
			imageY = Math.min(Math.max(imageY, 0), height);
		}
		return new PointF(imageX, imageY);
	}

	/** The view point over the image point x, y (in the image's own pixels). */
	static PointF imageToTouchPoint(TouchImageView view, float x, float y) {
		view.matrix.getValues(view.matrixValues);
		float width = view.getDrawable().getIntrinsicWidth();
		float height = view.getDrawable().getIntrinsicHeight();
		return new PointF(view.matrixValues[Matrix.MTRANS_X] + view.getImageWidth() * x / width,
				view.matrixValues[Matrix.MTRANS_Y] + view.getImageHeight() * y / height);
	}
}
