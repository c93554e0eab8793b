/*
 * Requests the toolbar updater service once a project opens, so its constructor runs the initial
 * refresh and subscriptions.
 */
package com.intellij.cwm.plugin.common.toolbar

import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity

private class CodeWithMeToolbarUpdaterProjectActivity : ProjectActivity {
  override suspend fun execute(project: Project) {
    project.serviceAsync<CodeWithMeToolbarUpdater>()
  }
}
