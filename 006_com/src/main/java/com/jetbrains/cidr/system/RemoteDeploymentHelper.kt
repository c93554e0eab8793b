/*
 * Runs a task under a blocking modal progress dialog with the given title when called on the UI
 * thread. On any other thread it runs the task directly.
 */
package com.jetbrains.cidr.system

import com.intellij.openapi.project.Project
import com.intellij.platform.ide.progress.runWithModalProgressBlocking
import com.intellij.util.application
import org.jetbrains.annotations.Nls

fun runWithProgressIfRequired(project: Project, title: @Nls(capitalization = Nls.Capitalization.Title) String, runnable: Runnable) {
  if (application.isDispatchThread) {
    runWithModalProgressBlocking(project, title) { runnable.run() }
  } else {
    runnable.run()
  }
}
