// Stand-in for the host's LearningUiHighlightingManager: the components a lesson highlights on screen.
package training.ui

import java.awt.Component

object LearningUiHighlightingManager {
  val highlighted: MutableList<Component> = mutableListOf()

  fun clearHighlights() {
    highlighted.clear()
  }
}
