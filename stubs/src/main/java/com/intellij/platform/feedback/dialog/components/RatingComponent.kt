// Stand-in for the host platform's RatingComponent: five buttons; a click sets the rating (1 to 5) and fires the
// "rating" property change.
package com.intellij.platform.feedback.dialog.components

import javax.swing.BoxLayout
import javax.swing.JButton
import javax.swing.JComponent

class RatingComponent : JComponent() {
  var myRating: Int = 0
    set(value) {
      val old = field
      field = value
      buttons.forEachIndexed { i, b -> b.text = if (i < value) "\u2605" else "\u2606" }
      firePropertyChange("rating", old, value)
    }

  private val buttons = (1..5).map { n -> JButton("\u2606").apply { addActionListener { myRating = n } } }

  init {
    layout = BoxLayout(this, BoxLayout.X_AXIS)
    buttons.forEach { add(it) }
  }
}
