// The host stand-in's project-status fixes: asks the registered project fixes providers what fixes they offer for a
// file of a project (or for the project) and performs the first, as a person picking it in the status widget.
package stubs.host

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.cidr.project.ui.popup.ProjectFixesProvider
import kotlinx.coroutines.runBlocking

object ProjectFixes {
  const val EP_NAME = "cidr.projectFixesProvider"

  @JvmStatic
  fun performFirst(project: Project, file: VirtualFile?) {
    val fixes = runBlocking {
      Host.extensions<ProjectFixesProvider>(EP_NAME, project).flatMap { it.collectFixes(project, file, DataContext { null }) }
    }
    println("[host] project fixes for ${file?.name ?: project.name}: ${fixes.joinToString { it.templatePresentation.text ?: it.javaClass.simpleName }}")
    fixes.firstOrNull()?.let { Host.perform(it, project) }
  }
}
