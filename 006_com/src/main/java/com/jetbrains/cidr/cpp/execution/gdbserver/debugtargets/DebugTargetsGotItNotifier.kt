/*
 * Shows three "Got It" tooltips in turn, each anchored to a toolbar button found by searching the
 * project's IDE frame. showGotItSelector starts the chain, and each later tooltip is created only
 * from the previous tooltip's button callback. The shared alreadyShown flag turns later calls into
 * no-ops once any step reports that its tooltip can no longer be shown.
 */
package com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets

import com.intellij.openapi.actionSystem.impl.ActionButtonUtil
import com.intellij.openapi.components.service
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.IdeFrame
import com.intellij.openapi.wm.WindowManager
import com.intellij.ui.GotItComponentBuilder
import com.intellij.ui.GotItTooltip
import com.intellij.util.concurrency.annotations.RequiresEdt
import com.jetbrains.cidr.cpp.CLionExecutionBundle
import org.jetbrains.annotations.PropertyKey
import javax.swing.JComponent

/**
 * Shows a chain of "Got It" tooltips: first for the debug targets selector, then for the "Debug" button
 * and finally for the "Run" button, each one after the previous tooltip's button is clicked.
 */
object DebugTargetsGotItNotifier {
  /**
   * Becomes true only when a tooltip's canShow() is false, and is never reset, so it lasts as long
   * as this object.
   */
  private var alreadyShown = false

  private fun findDebugTargetsSelector(project: Project): JComponent? {
    // Returns null when the project has no open IDE frame, so the caller skips that tooltip.
    val frameComponent = WindowManager.getInstance().getIdeFrame(project)?.component ?: return null
    return ActionButtonUtil.findActionButton(frameComponent) { it.action is DebugTargetsActionGroup }
  }

  private fun findActionButton(project: Project, actionId: String): JComponent? {
    val frameComponent = WindowManager.getInstance().getIdeFrame(project)?.component ?: return null
    return ActionButtonUtil.findActionButtonById(frameComponent, actionId)
  }

  @RequiresEdt
  fun showGotItSelector(project: Project) {
    if (alreadyShown) return
    // Throws if the current progress is cancelled, before any UI work starts.
    ProgressManager.checkCanceled()
    // The nesting sets the order: the "Debug" tooltip is built only when the selector tooltip's
    // button is clicked, and the "Run" tooltip only after that.
    showGotIt(project, "debug.targets.gotit.selector", { findDebugTargetsSelector(project) }) {
      showGotIt(project, "debug.targets.gotit.debug", { findActionButton(project, "Debug") }) {
        showGotIt(project, "debug.targets.gotit.run", { findActionButton(project, "Run") })
      }
    }
  }

  private fun showGotIt(project: Project,
                        @PropertyKey(resourceBundle = "messages.CLionExecutionBundle") textKey: String,
                        findComponent: () -> JComponent?,
                        onButton: (Project) -> Unit = {}) {
    val gotIt = GotItComponentBuilder(CLionExecutionBundle.message(textKey)).onButtonClick { onButton(project) }
    // The tooltip id is the text key with a prefix, for example
    // "debug.target.enabled.debug.targets.gotit.run". The project's DebugTargetService is passed
    // as the tooltip's parent disposable.
    val tooltip = GotItTooltip("debug.target.enabled.$textKey", gotIt, project.service<DebugTargetService>())
    if (tooltip.canShow()) {
      // If the anchor button is missing, the chain stops here and alreadyShown stays false, so a
      // later call can try again.
      val component = findComponent() ?: return
      tooltip.show(component, GotItTooltip.BOTTOM_MIDDLE)
    }
    else {
      alreadyShown = true
    }
  }
}
