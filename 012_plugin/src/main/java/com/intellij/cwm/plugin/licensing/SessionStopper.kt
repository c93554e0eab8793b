package com.intellij.cwm.plugin.licensing

import com.intellij.openapi.project.Project

/**
 * Ends the session of a project.
 */
object SessionStopper {
  fun stopSession(project: Project) {
    HostSessionService.getInstance(project).stopSession()
  }
}
