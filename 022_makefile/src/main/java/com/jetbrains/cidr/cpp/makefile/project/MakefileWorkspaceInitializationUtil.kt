package com.jetbrains.cidr.cpp.makefile.project

import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.makefile.MakefileWorkspace
import com.jetbrains.cidr.external.system.workspace.ExternalWorkspace
import com.jetbrains.cidr.external.system.workspace.ExternalWorkspaceListener
import java.io.File

object MakefileWorkspaceInitializationUtil {
  /**
   * Runs [block] now when the project's Makefile workspace is initialized, else once it is.
   */
  @JvmStatic
  fun runAfterMakefileInitialized(project: Project, block: () -> Unit) {
    if (MakefileWorkspace.getInstance(project).isInitialized) {
      block()
      return
    }
    val connection = project.messageBus.connect()
    connection.subscribe(ExternalWorkspaceListener.TOPIC, object : ExternalWorkspaceListener {
      override fun initialized(workspace: ExternalWorkspace, projectDir: File?) {
        if (workspace !is MakefileWorkspace) return
        connection.disconnect()
        block()
      }
    })
  }
}
