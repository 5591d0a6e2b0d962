package card

import android.view.View

/** A screen that binds cards: it holds the cards' shared view model and sets their clicks. */
interface CardClickHandler {

    val sharedViewModel: CardViewModel

    /** Hook for binding [view] as a card of [item]; nothing to bind by default. */
    fun bindCard(item: CardViewModel, view: View, showArrow: Boolean) {
    }

    /** Runs [onClick] when [view] is clicked. */
    fun setClickListener(view: View, onClick: () -> Unit) {
        view.setOnClickListener { onClick() }
    }
}
