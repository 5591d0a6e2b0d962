/*
 * Holds the views of one item layout under a ConstraintLayout root: three image views, a title and
 * a subtitle. All six references are fixed at construction, and getRoot hands back the root.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import t3.a_2;

public final class ItemBinding implements a_2 {

	@NonNull
	public final ConstraintLayout root;

	@NonNull
	public final AppCompatImageView icon1;

	@NonNull
	public final AppCompatImageView icon2;

	@NonNull
	public final AppCompatImageView icon3;

	@NonNull
	public final TextView title;

	@NonNull
	public final TextView subtitle;

	public ItemBinding(
	    final @NonNull ConstraintLayout root, 
	    final @NonNull AppCompatImageView icon1, 
	    final @NonNull AppCompatImageView icon2, 
	    final @NonNull AppCompatImageView icon3, 
	    final @NonNull TextView title,
	    final @NonNull TextView subtitle) {
		this.root = root;
		this.icon1 = icon1;
		this.icon2 = icon2;
		this.icon3 = icon3;
		this.title = title;
		this.subtitle = subtitle;
	}

	/**
	 * Returns the root typed as View. The root field keeps the ConstraintLayout type for callers
	 * that need it.
	 */
	public final @NonNull View getRoot() {
		return this.root;
	}

}
