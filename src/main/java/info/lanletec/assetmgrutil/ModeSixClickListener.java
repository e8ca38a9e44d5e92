/*
 * Click handler that sets the activity, reached via the stats task's fragment, to mode 6.
 */
package info.lanletec.assetmgrutil;

import android.view.View;

final class ModeSixClickListener implements View.OnClickListener {

	private StatsLoadTask task;
	
	ModeSixClickListener(StatsLoadTask task) {
		this.task = task; 
	}

	@Override
	public void onClick(View v) {
		task.fragment.activity.setMode(6);
	}
}
