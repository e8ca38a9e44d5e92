/*
 * An Activity that forwards its start, stop and destroy callbacks to registered listeners, always
 * after the platform's own handling has run. Listeners are called in registration order and each
 * one is held at most once.
 */
package eu.janmuller.android.simplecropimage;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;

public class LifecycleActivity extends Activity {

	/**
	 * Iteration follows registration order. Adding or removing a listener from inside one of its
	 * callbacks would change this list mid-loop and throw ConcurrentModificationException.
	 */
	private final ArrayList<LifecycleListener> listeners = new ArrayList<LifecycleListener>();
	
	/**
	 * Duplicates are ignored, so a listener added twice still gets each callback only once.
	 */
	public final void addListener(LifecycleListener listener){
		if (!listeners.contains(listener))
			listeners.add(listener);
	}
	
	public final void removeListener(LifecycleListener listener){
		listeners.remove(listener);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		for (LifecycleListener listener : listeners){
			
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		for (LifecycleListener listener : listeners){
			listener.onDestroy();
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		for (LifecycleListener listener : listeners){
			listener.onStart();
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		for (LifecycleListener listener : listeners){
			listener.onStop();
		}
	}
	
}
