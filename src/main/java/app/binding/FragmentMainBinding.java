/*
 * Holds the views of a main fragment layout: a ConstraintLayout root, three cards, a ViewPager2, a
 * title text and a nested ProgressBarBinding. Unlike the other bindings here, it declares no
 * getRoot, so callers reach the top view through the root field.
 */
package app.binding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.card.MaterialCardView;

import t3.a_2;

import ui.binding.ProgressBarBinding;

public final class FragmentMainBinding implements a_2 {

	@NonNull
	public final ConstraintLayout root;

	@NonNull
	public final MaterialCardView cardPrimary;

	@NonNull
	public final ViewPager2 viewPager;

	/**
	 * Kept as a binding object rather than a view, so the included layout's views are reached
	 * through that object's own fields.
	 */
	@NonNull
	public final ProgressBarBinding contentBinding;

	@NonNull
	public final MaterialCardView cardSecondary;

	@NonNull
	public final MaterialCardView cardTertiary;
	
	@NonNull
	public final TextView titleText;

	public FragmentMainBinding(
	    final @NonNull ConstraintLayout root, 
	    final @NonNull MaterialCardView cardPrimary, 
	    final @NonNull ViewPager2 viewPager, 
	    final @NonNull ProgressBarBinding contentBinding, 
	    final @NonNull MaterialCardView cardSecondary, 
	    final @NonNull MaterialCardView cardTertiary, 
	    final @NonNull TextView titleText) {
		this.root = root;
		this.cardPrimary = cardPrimary;
		this.viewPager = viewPager;
		this.contentBinding = contentBinding;
		this.cardSecondary = cardSecondary;
		this.cardTertiary = cardTertiary;
		this.titleText = titleText;
	}
	
}
