// Stand-in for the host's low memory dialog: tells the person, on standard error, that memory ran out.
package com.jetbrains.rider.services

import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project

@Service(Service.Level.PROJECT)
class LowMemoryDialogService(private val project: Project) {
  fun showDialog() {
    System.err.println("[WARN] The IDE is low on memory: the project model could not be updated.")
  }

  companion object {
    @JvmStatic fun getInstance(project: Project): LowMemoryDialogService = project.getService(LowMemoryDialogService::class.java)
  }
}
