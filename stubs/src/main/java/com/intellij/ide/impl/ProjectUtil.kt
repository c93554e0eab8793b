// Stand-in for the host platform's ProjectUtil: the host shows no project windows, so focusing one is only printed.
package com.intellij.ide.impl

import com.intellij.openapi.project.Project

object ProjectUtil {
  /** The project whose window is active: the host shows no windows, so none is. */
  @JvmStatic fun getActiveProject(): Project? = null

  @JvmStatic fun getOpenProjects(): Array<Project> = stubs.host.Host.openProjects().toTypedArray()

  @JvmStatic fun focusProjectWindow(project: Project?, stealFocusIfAppInactive: Boolean = false) {
    println("[host] focus the window of $project")
  }
}
