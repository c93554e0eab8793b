// Stand-in for the host platform's InitProjectActivity: work run once as a project opens, before the other startup work.
package com.intellij.openapi.startup

import com.intellij.openapi.project.Project

interface InitProjectActivity {
  suspend fun run(project: Project)
}
