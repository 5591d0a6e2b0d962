/*
 * Wraps a lambda as a clickable text span that runs it on each click.
 */
package app.onboarding

import android.text.style.ClickableSpan
import android.view.View

class FirstClickSpan(private val action: () -> Unit) : ClickableSpan() {
  override fun onClick(widget: View) = action()
}
