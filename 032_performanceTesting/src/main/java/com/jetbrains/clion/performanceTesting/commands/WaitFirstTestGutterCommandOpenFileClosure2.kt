/*
 * Adapts a request to focus a project window into a suspend function over a CoroutineScope.
 */
package com.jetbrains.clion.performanceTesting.commands

import com.intellij.ide.impl.ProjectUtil
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope

/**
 * Brings the specified [project] window to focus.
 */
internal class WaitFirstTestGutterCommandOpenFileClosure2(
  private val project: Project
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // With stealFocusIfAppInactive set, the window takes focus even when the IDE is not the active
    // application.
    ProjectUtil.focusProjectWindow(project, stealFocusIfAppInactive = true)
  }
}
