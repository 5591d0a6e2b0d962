package app.listener;

import android.view.View;

import of.k_2;

import rock.identifier.app.view.fragment.main.MainFragment;

public final class FragmentLongClickListener implements View.OnLongClickListener {

	@Override
	public final boolean onLongClick(final View v) {
		k_2<Object>[] kPropertyArr = MainFragment.delegatedProperties;
		// Returning true consumes the long click, so no normal click follows.
		return true;
	}

}
