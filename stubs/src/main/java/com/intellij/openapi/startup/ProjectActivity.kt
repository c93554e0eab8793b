// Stand-in for the host platform's ProjectActivity: run by the host after a project opens.
package com.intellij.openapi.startup

import com.intellij.openapi.project.Project

interface ProjectActivity {
  suspend fun execute(project: Project): Any?
}
