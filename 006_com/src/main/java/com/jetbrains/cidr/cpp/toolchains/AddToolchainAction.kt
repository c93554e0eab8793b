/*
 * Toolbar action that adds a new toolchain of one tool-set kind: it builds a template toolchain,
 * sets its kind, and hands it to the panel.
 */
package com.jetbrains.cidr.cpp.toolchains

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAware

class AddToolchainAction(
  private val panel: CPPToolchainsPanel,
  val kind: CPPToolSet.Kind
) : AnAction(kind.displayName, null, kind.icon), DumbAware {

  override fun actionPerformed(e: AnActionEvent) {
    val toolchain = CPPToolchainsPanel.createTemplateToolchain()
    // The kind set here replaces any kind the template was created with.
    toolchain.toolSetKind = kind
    panel.addToolchain(toolchain, true)
  }
}
