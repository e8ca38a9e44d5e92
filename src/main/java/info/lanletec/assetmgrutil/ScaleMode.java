package info.lanletec.assetmgrutil;

/**
 * What a TouchImageView is doing with the user's gesture.
 */
enum ScaleMode {
	NONE, DRAG, ZOOM, FLING
}
