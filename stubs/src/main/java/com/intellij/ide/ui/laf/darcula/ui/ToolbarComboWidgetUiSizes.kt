// Stand-in for the host platform's ToolbarComboWidgetUiSizes: gaps of the toolbar's combo widgets.
package com.intellij.ide.ui.laf.darcula.ui

object ToolbarComboWidgetUiSizes {
  val gapAfterLeftIcons: Int get() = com.intellij.util.ui.JBUI.scale(6)
}
