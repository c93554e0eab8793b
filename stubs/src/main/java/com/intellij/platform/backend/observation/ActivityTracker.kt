// Stand-in for the host platform's ActivityTracker: a configuration activity that a project's opening waits for.
package com.intellij.platform.backend.observation

import com.intellij.openapi.project.Project

interface ActivityTracker {
  val presentableName: String

  suspend fun isInProgress(project: Project): Boolean

  suspend fun awaitConfiguration(project: Project)
}
