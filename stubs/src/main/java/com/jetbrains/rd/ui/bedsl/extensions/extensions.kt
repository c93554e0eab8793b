// Stand-in for the protocol UI DSL's extensions: collapsible panels and visibility.
package com.jetbrains.rd.ui.bedsl.extensions

import com.jetbrains.ide.model.uiautomation.BeCollapsiblePanel
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.ControlVisibility

fun BeControl.inCollapsiblePanel(title: String, expanded: Boolean): BeCollapsiblePanel =
  BeCollapsiblePanel(title, this, expanded).also { it.children += this }

fun BeControl.setVisibility(visible: Boolean) {
  this.visible.value = if (visible) ControlVisibility.Visible else ControlVisibility.Hidden
}
