// Stand-in for the protocol UI's view builder: a plain Swing panel per control, holding its children's views and
// following its visibility while the lifetime lasts; nothing is drawn of the control itself.
package com.jetbrains.rd.ui.bindable

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.ControlVisibility
import com.jetbrains.rd.util.lifetime.Lifetime
import javax.swing.JComponent
import javax.swing.JPanel

fun BeControl.getView(lifetime: Lifetime): JComponent {
  val panel = JPanel()
  for (child in children) panel.add(child.getView(lifetime))
  visible.advise(lifetime) { panel.isVisible = it == ControlVisibility.Visible }
  enabled.advise(lifetime) { panel.isEnabled = it }
  return panel
}

@JvmName("getViewOf")
fun getView(control: BeControl, lifetime: Lifetime): JComponent = control.getView(lifetime)
