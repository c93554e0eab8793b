/*
 * Action that turns on debug targets through an advanced setting, then shows the introductory "Got
 * It" tooltips. Its update step disables it once the setting is on.
 */
package com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.application.EDT
import com.intellij.openapi.options.advanced.AdvancedSettings
import com.intellij.openapi.progress.currentThreadCoroutineScope
import com.intellij.openapi.project.DumbAwareAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EnableDebugTargetsAction : DumbAwareAction() {
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT
  override fun actionPerformed(e: AnActionEvent) {
    AdvancedSettings.setBoolean("clion.debug.targets.enabled", true)
    // Show the "Got It" tooltips for the selector and execution buttons
    val project = e.project ?: return
    // Waits 300 ms, then switches to the EDT, because showGotItSelector requires the EDT.
    currentThreadCoroutineScope().launch {
      delay(300)
      withContext(Dispatchers.EDT) { DebugTargetsGotItNotifier.showGotItSelector(project) }
    }
  }

  override fun update(e: AnActionEvent) {
    // Enabled only while the setting is still false, so the action can be run once until the
    // setting is cleared.
    e.presentation.isEnabled = !AdvancedSettings.getBoolean("clion.debug.targets.enabled")
  }
}
