/*
 * Click handler that sets the activity, reached via the stats task's fragment, to mode 5.
 */
package info.lanletec.assetmgrutil;

import android.view.View;

final class ModeFiveClickListener implements View.OnClickListener {

	private StatsLoadTask task;
	
	ModeFiveClickListener(StatsLoadTask task) {
		this.task = task; 
	}

	@Override
	public void onClick(View v) {
		task.fragment.activity.setMode(5);
	}
}
