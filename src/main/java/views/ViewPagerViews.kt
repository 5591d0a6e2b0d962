package views

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

/** The RecyclerView that ViewPager2 holds as its only child. */
val ViewPager2.recyclerView: RecyclerView
    get() = getChildAt(0) as RecyclerView
