/*
 * Holds the shared settings for a parcelable dialog: texts, buttons, cancelability, result key and
 * icon.
 */
package app.dialog2

import android.os.Parcelable

abstract class DialogArgs(
  val title: UiText,
  val text: UiText.TextRes,
  val btnPositive: UiText.TextRes,
  val btnNegative: UiText = UiText.Empty,
  val cancelable: Boolean = true,
  val resultKey: ResultKey<*>? = null,
  val iconRes: Int? = null,
) : Parcelable
