package card

import androidx.lifecycle.ViewModel

/** The view model a [CardClickHandler]'s cards share. */
class CardViewModel : ViewModel()
