package app.dialog

import app.dialog2.ResultKey

/**
 * Result of the error dialog: OK sends an ok status under [CONFIRMED]; no data travels with it.
 */
object ErrorMessageResult {

    val CONFIRMED: ResultKey<Unit> = object : ResultKey<Unit>("ErrorDialog") {}
}
