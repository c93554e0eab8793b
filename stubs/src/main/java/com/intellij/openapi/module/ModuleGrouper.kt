// Stand-in for the host platform's ModuleGrouper: the modules of a project as they are grouped; the stand-in has no
// groups.
package com.intellij.openapi.module

import com.intellij.openapi.project.Project

class ModuleGrouper private constructor(private val project: Project) {
  val allModules: List<Module> get() = ModuleManager.getInstance(project).modules.toList()

  companion object {
    @JvmStatic fun instanceFor(project: Project): ModuleGrouper = ModuleGrouper(project)
  }
}
