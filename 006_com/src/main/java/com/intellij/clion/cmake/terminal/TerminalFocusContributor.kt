/*
 * Lets the CMake tool window take focus only while the Terminal tool window is not active.
 */
package com.intellij.clion.cmake.terminal

import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.ToolWindowManager
import com.jetbrains.cidr.cpp.cmake.workspace.toolwindow.CMakeToolWindowFocusContributor

class TerminalFocusContributor : CMakeToolWindowFocusContributor {
  override fun contributeStealFocusAvailability(project: Project): Boolean {
    val toolWindowID = "Terminal"
    // If no tool window with this ID is registered, there is nothing to protect, so focus may be
    // taken.
    val toolWindow = ToolWindowManager.getInstance(project).getToolWindow(toolWindowID) ?: return true
    return !toolWindow.isActive
  }
}
