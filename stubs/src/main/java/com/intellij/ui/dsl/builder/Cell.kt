// Stand-in for the host platform's UI DSL Cell: one component in a row.
package com.intellij.ui.dsl.builder

import com.intellij.openapi.observable.properties.ObservableProperty
import com.intellij.ui.dsl.gridLayout.UnscaledGaps
import com.intellij.ui.layout.ComponentPredicate
import javax.swing.BorderFactory
import java.awt.Dimension
import javax.swing.JComponent

class Cell<out T : JComponent> internal constructor(val component: T) {
  init {
    component.maximumSize = component.preferredSize
  }

  fun align(align: Align): Cell<T> {
    if (align == AlignX.FILL) component.maximumSize = Dimension(Int.MAX_VALUE, component.preferredSize.height)
    return this
  }

  fun enabledIf(predicate: ComponentPredicate): Cell<T> {
    component.isEnabled = predicate()
    predicate.addListener { component.isEnabled = it }
    return this
  }

  fun customize(gaps: UnscaledGaps): Cell<T> {
    component.border = BorderFactory.createCompoundBorder(
      BorderFactory.createEmptyBorder(gaps.top, gaps.left, gaps.bottom, gaps.right), component.border)
    return this
  }

  fun resizableColumn(): Cell<T> {
    component.maximumSize = Dimension(Int.MAX_VALUE, Int.MAX_VALUE)
    return this
  }

  fun applyToComponent(task: T.() -> Unit): Cell<T> {
    component.task()
    return this
  }

  fun visibleIf(property: ObservableProperty<Boolean>): Cell<T> {
    component.isVisible = property.get()
    property.afterChange { component.isVisible = it }
    return this
  }
}
