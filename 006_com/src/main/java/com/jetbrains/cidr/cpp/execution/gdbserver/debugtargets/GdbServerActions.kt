package com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.components.service
import com.jetbrains.cidr.cpp.CLionExecutionBundle

/** Starts the gdbserver of the selected debug target. */
class GdbServerStartAction : GdbServerAction() {
  init {
    templatePresentation.text = CLionExecutionBundle.message("gdbserver.action.start")
  }

  override fun actionPerformed(e: AnActionEvent, selected: DebugTargetParameters) {
    e.project?.service<GdbServerService>()?.launch(selected)
  }

  override fun update(e: AnActionEvent, selected: DebugTargetParameters, running: Boolean) {
    e.presentation.isVisible = true
    e.presentation.isEnabled = !running
  }
}

/** Stops the running gdbserver of the selected debug target. */
class GdbServerStopAction : GdbServerAction() {
  init {
    templatePresentation.text = CLionExecutionBundle.message("gdbserver.action.stop")
  }

  override fun actionPerformed(e: AnActionEvent, selected: DebugTargetParameters) {
    e.project?.service<GdbServerService>()?.stop(selected.uniqueID)
  }

  override fun update(e: AnActionEvent, selected: DebugTargetParameters, running: Boolean) {
    e.presentation.isVisible = true
    e.presentation.isEnabled = running
  }
}

/** Starts the selected debug target's gdbserver again, stopping it first when it runs. */
class GdbServerRestartAction : GdbServerAction() {
  init {
    templatePresentation.text = CLionExecutionBundle.message("gdbserver.action.restart")
  }

  override fun actionPerformed(e: AnActionEvent, selected: DebugTargetParameters) {
    e.project?.service<GdbServerService>()?.restart(selected)
  }

  override fun update(e: AnActionEvent, selected: DebugTargetParameters, running: Boolean) {
    e.presentation.isEnabledAndVisible = true
  }
}
