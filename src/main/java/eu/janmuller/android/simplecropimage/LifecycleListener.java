/*
 * No-op base for lifecycle callbacks, so subclasses override only the events they need.
 */
package eu.janmuller.android.simplecropimage;

public class LifecycleListener {
	public void onStart(){}
	public void onStop(){}
	public void onDestroy(){}
}
