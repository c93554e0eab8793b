/*
 * Builds the Meson tool window, which is offered only once the project's Meson workspace reports
 * it is initialized; its single content is a MesonToolWindowPanel under a localized title.
 */
package com.jetbrains.cidr.meson.toolwindow

import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowFactory
import com.intellij.ui.content.impl.ContentImpl
import com.jetbrains.cidr.meson.MesonWorkspace
import com.jetbrains.cidr.meson.bundle.MesonBundle

/**
 * Factory for the Meson tool window.
 */
class MesonToolWindowFactory : ToolWindowFactory {
  /**
   * When this returns false, the platform does not offer the tool window for the project.
   */
  override fun shouldBeAvailable(project: Project) = MesonWorkspace
    .getInstance(project)
    .isInitialized

  override fun createToolWindowContent(project: Project, toolWindow: ToolWindow) {
    toolWindow.title = MesonBundle.message("meson")

    toolWindow.contentManager.addContent(ContentImpl(
      MesonToolWindowPanel(project),
      "",
      false,
    ))
  }
}
