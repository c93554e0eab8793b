// Stand-in for the host platform's BoundConfigurable: a settings page made by a UI DSL panel, whose bindings are
// written when the page is applied.
package com.intellij.openapi.options

import com.intellij.openapi.ui.DialogPanel
import javax.swing.JComponent

abstract class BoundConfigurable(private val displayName: String, private val helpTopic: String? = null) : Configurable {
  private var panel: DialogPanel? = null

  abstract fun createPanel(): DialogPanel

  override fun getDisplayName(): String = displayName

  override fun getHelpTopic(): String? = helpTopic

  override fun createComponent(): JComponent = panel ?: createPanel().also { panel = it }

  override fun isModified(): Boolean = panel?.isModified ?: false

  override fun apply() {
    panel?.apply()
  }

  override fun reset() {
    panel?.reset()
  }

  override fun disposeUIResources() {
    panel = null
  }
}
