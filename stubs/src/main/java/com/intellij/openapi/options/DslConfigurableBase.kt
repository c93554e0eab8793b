// Stand-in for the host platform's DslConfigurableBase: a settings page whose form is a UI DSL panel, made once and
// applied, reset and checked through that panel.
package com.intellij.openapi.options

import com.intellij.openapi.ui.DialogPanel
import javax.swing.JComponent

abstract class DslConfigurableBase : UnnamedConfigurable {
  private var panel: DialogPanel? = null

  abstract fun createPanel(): DialogPanel

  private fun getPanel(): DialogPanel = panel ?: createPanel().also { panel = it }

  override fun createComponent(): JComponent = getPanel()

  override fun isModified(): Boolean = panel?.isModified ?: false

  override fun apply() {
    panel?.apply()
  }

  override fun reset() {
    getPanel().reset()
  }

  override fun disposeUIResources() {
    panel = null
  }
}
