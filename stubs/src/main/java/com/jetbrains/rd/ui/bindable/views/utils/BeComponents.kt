// Stand-in for the backend-driven UI's component factory: grid panels whose constraints the stand-in keeps but does
// not lay out by (components flow left to right).
package com.jetbrains.rd.ui.bindable.views.utils

import java.awt.FlowLayout
import javax.swing.JPanel

object BeComponents {
  /** The row and column constraints of a grid panel, as text. */
  class GridLayout : FlowLayout(LEFT) {
    var columnConstraints: String = ""
    var rowConstraints: String = ""
    var layoutConstraints: String = ""
  }

  fun getNewGridInstance(configure: (GridLayout) -> Unit): JPanel = JPanel(GridLayout().also(configure))
}

/** The text of a caption of the backend's UI. */
val com.jetbrains.ide.model.uiautomation.BeLabelModel.labelText: String get() = text

@JvmName("labelTextOf")
fun getLabelText(label: com.jetbrains.ide.model.uiautomation.BeLabelModel): String = label.text
