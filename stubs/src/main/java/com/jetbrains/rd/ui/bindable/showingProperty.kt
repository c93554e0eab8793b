// Stand-in for the protocol UI's showing property: whether a Swing component is showing, kept up by a hierarchy listener.
package com.jetbrains.rd.ui.bindable

import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.Property
import java.awt.event.HierarchyEvent
import javax.swing.JComponent

fun JComponent.showingProperty(): IPropertyView<Boolean> {
  val property = Property(isShowing)
  addHierarchyListener { event ->
    if (event.changeFlags and HierarchyEvent.SHOWING_CHANGED.toLong() != 0L) property.value = isShowing
  }
  return property
}
