// Stand-in for the host platform's run-once helper: a task runs once per project and id, remembered in the project's
// properties.
package com.intellij.ide.util

import com.intellij.openapi.project.Project

/** Runs [task] unless it ran for [project] under [id] before; true when it runs now. */
suspend fun runOnceForProject(project: Project, id: String, task: suspend () -> Unit): Boolean {
  val properties = PropertiesComponent.getInstance(project)
  val key = "RunOnceActivity.$id"
  synchronized(properties) {
    if (properties.getBoolean(key)) return false
    properties.setValue(key, true)
  }
  task()
  return true
}
