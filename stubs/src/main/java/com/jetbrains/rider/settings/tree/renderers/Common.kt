// Stand-in for the host's settings-page look: the background of highlighted rows.
package com.jetbrains.rider.settings.tree.renderers

import java.awt.Color

object Common {
  object Resources {
    val highlightedBackgroundColor: Color get() = javax.swing.UIManager.getColor("List.selectionInactiveBackground") ?: Color(0xE8, 0xE8, 0xE8)
  }
}
