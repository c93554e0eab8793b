/*
 * Reports the project as busy to activity tracking until the headless startup manager's startup
 * activity has passed, and waits on its backend for configuration.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.openapi.project.Project
import com.intellij.platform.backend.observation.ActivityTracker
import com.jetbrains.cidr.radler.RadBundle

class RadProjectAwaiter: ActivityTracker {
  override val presentableName: String = RadBundle.message("project.awaiter")

  override suspend fun isInProgress(project: Project): Boolean {
    return !RadHeadlessStartupManager.getInstance(project).isStartupActivityPassed()
  }

  override suspend fun awaitConfiguration(project: Project) {
    RadHeadlessStartupManager.getInstance(project).awaitBackend()
  }
}
