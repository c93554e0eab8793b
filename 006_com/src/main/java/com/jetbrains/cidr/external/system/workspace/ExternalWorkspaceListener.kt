package com.jetbrains.cidr.external.system.workspace

import com.intellij.util.messages.Topic
import java.io.File

/** Hears an external workspace start up and update its model. */
interface ExternalWorkspaceListener {
  fun initialized(workspace: ExternalWorkspace, projectDir: File?) {}

  fun updateScheduled(workspace: ExternalWorkspace) {}

  fun updateStarted(workspace: ExternalWorkspace) {}

  fun updateFinished(workspace: ExternalWorkspace) {}

  companion object {
    @JvmField
    @Topic.ProjectLevel
    val TOPIC: Topic<ExternalWorkspaceListener> = Topic(ExternalWorkspaceListener::class.java)
  }
}
