// Stand-in for the host platform's UI DSL Cell: one component in a row.
package com.intellij.ui.dsl.builder

import com.intellij.ui.layout.ComponentPredicate
import java.awt.Dimension
import javax.swing.JComponent

class Cell<out T : JComponent> internal constructor(val component: T) {
  init {
    component.maximumSize = component.preferredSize
  }

  fun align(align: AlignX): Cell<T> {
    if (align == AlignX.FILL) component.maximumSize = Dimension(Int.MAX_VALUE, component.preferredSize.height)
    return this
  }

  fun enabledIf(predicate: ComponentPredicate): Cell<T> {
    component.isEnabled = predicate()
    predicate.addListener { component.isEnabled = it }
    return this
  }
}
