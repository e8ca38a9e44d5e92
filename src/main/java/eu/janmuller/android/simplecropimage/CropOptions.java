/*
 * Declares a deprecated, read-only contract for crop settings: boolean switches plus an untyped
 * extras map and pages list.
 */
package eu.janmuller.android.simplecropimage;

import java.util.List;
import java.util.Map;

@Deprecated
public interface CropOptions {
	public abstract boolean isReturnData();
	public abstract Map getExtras();
	public abstract List getPages();
	public abstract boolean isCircleCrop();
	public abstract boolean isSaveToUri();
	public abstract boolean isNoFaceDetection();
	public abstract boolean isScale();
}
