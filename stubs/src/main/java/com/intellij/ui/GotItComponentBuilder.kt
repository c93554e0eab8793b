// Stand-in for the host platform's GotItComponentBuilder: a "got it" hint with a text (links inside), built as a
// balloon that prints itself when shown.
package com.intellij.ui

import com.intellij.openapi.Disposable
import com.intellij.openapi.ui.popup.Balloon
import com.intellij.openapi.ui.popup.BalloonBuilder
import com.intellij.ui.awt.RelativePoint

class GotItTextBuilder {
  internal val links = LinkedHashMap<String, () -> Unit>()

  /** A link in the text; [action] runs when it is clicked. */
  fun link(text: String, action: () -> Unit): String {
    links[text] = action
    return "<a>$text</a>"
  }
}

class GotItComponentBuilder(textSupplier: GotItTextBuilder.() -> String) {
  private val textBuilder = GotItTextBuilder()
  val text: String = textBuilder.textSupplier()
  var header: String = ""
    private set
  private var showButton = true
  private var buttonAction: () -> Unit = {}

  constructor(text: String) : this({ text })

  /** [action] runs when the person presses the hint's button. */
  fun onButtonClick(action: () -> Unit): GotItComponentBuilder = apply { buttonAction = action }

  val links: Map<String, () -> Unit> get() = textBuilder.links

  fun withHeader(header: String): GotItComponentBuilder = apply { this.header = header }

  fun showButton(show: Boolean): GotItComponentBuilder = apply { showButton = show }

  fun build(parentDisposable: Disposable, additionalSettings: BalloonBuilder.() -> BalloonBuilder = { this }): Balloon =
    Builder().additionalSettings().createBalloon()

  private inner class Builder : BalloonBuilder {
    override fun setHideOnClickOutside(hide: Boolean): BalloonBuilder = this
    override fun setShowCallout(show: Boolean): BalloonBuilder = this
    override fun setHideOnLinkClick(hide: Boolean): BalloonBuilder = this

    override fun createBalloon(): Balloon = object : Balloon {
      override fun show(target: RelativePoint, preferredPosition: Balloon.Position) =
        println("[host] got-it hint ($preferredPosition): $header | $text" + if (showButton) " [Got it]" else "")

      override fun hide() {}
    }
  }
}
