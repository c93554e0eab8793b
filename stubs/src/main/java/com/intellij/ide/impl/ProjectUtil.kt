// Stand-in for the host platform's ProjectUtil: the host shows no project windows, so focusing one is only printed.
package com.intellij.ide.impl

import com.intellij.openapi.project.Project

object ProjectUtil {
  @JvmStatic fun focusProjectWindow(project: Project?, stealFocusIfAppInactive: Boolean = false) {
    println("[host] focus the window of $project")
  }
}
