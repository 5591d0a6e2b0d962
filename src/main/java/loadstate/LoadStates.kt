package loadstate

import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState

/** The first failed load among refresh, prepend and append, else null. */
fun CombinedLoadStates.errorOrNull(): Throwable? =
    listOf(refresh, prepend, append).firstNotNullOfOrNull { (it as? LoadState.Error)?.error }
