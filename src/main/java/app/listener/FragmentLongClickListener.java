/*
 * Consumes every long click by returning true and does nothing else.
 */
package app.listener;

import android.view.View;

public final class FragmentLongClickListener implements View.OnLongClickListener {

	@Override
	public final boolean onLongClick(final View v) {
		return true;
	}

}
