/*
 * Action that runs a one-line "%doComplete" script through CLionScriptRunner, using the project's
 * base directory as the working directory.
 */
package com.jetbrains.clion.performanceTesting

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.ProjectManager
import java.io.File

class CLionStartPerfTest : DumbAwareAction() {

  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT

  override fun actionPerformed(e: AnActionEvent) {
    // Falls back to the default project when the event has none; if there is no base directory,
    // nothing runs.
    val project = e.project ?: ProjectManager.getInstance().defaultProject
    project.baseDir?.let { baseDir ->
      val script = "%doComplete\n"
      CLionScriptRunner.runScript(project, script, File(baseDir.path))
    }
  }
}
