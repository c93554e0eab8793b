/*
 * Panel toolbar action that runs a supplied callback and is enabled only while the panel has a
 * selected toolchain panel.
 */
package com.jetbrains.cidr.cpp.toolchains

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction
import javax.swing.Icon

class CPPToolchainsPanelCopyButtonClosure internal constructor(
  private val panel: CPPToolchainsPanel,
  private val action: () -> Unit,
  text: String, icon: Icon
) : DumbAwareAction(text, null, icon) {

  /**
   * update reads Swing panel state, so it runs on the EDT.
   */
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT

  override fun update(e: AnActionEvent) {
    e.presentation.isEnabled = panel.selectedToolchainPanel != null
  }

  /**
   * The callback alone decides what gets copied; this class only gates it on the selection.
   */
  override fun actionPerformed(e: AnActionEvent) = action()
}
