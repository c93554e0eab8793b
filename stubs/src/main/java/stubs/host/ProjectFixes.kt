// The host stand-in's project-status fixes: asks the registered project fixes providers what fixes they offer for a
// file of a project (or for the project) and performs the first, as a person picking it in the status widget.
package stubs.host

import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.impl.SimpleDataContext
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiManager
import com.jetbrains.cidr.project.ui.popup.ProjectFixesProvider
import kotlinx.coroutines.runBlocking

object ProjectFixes {
  const val EP_NAME = "cidr.projectFixesProvider"

  @JvmStatic
  fun performFirst(project: Project, file: VirtualFile?) {
    val context = SimpleDataContext.builder().add(CommonDataKeys.PROJECT, project).add(CommonDataKeys.VIRTUAL_FILE, file)
      .add(CommonDataKeys.PSI_FILE, file?.let { PsiManager.getInstance(project).findFile(it) }).build()
    val fixes = runBlocking {
      Host.extensions<ProjectFixesProvider>(EP_NAME, project).flatMap { it.collectFixes(project, file, context) }
    }
    println("[host] project fixes for ${file?.name ?: project.name}: ${fixes.joinToString { it.templatePresentation.text ?: it.javaClass.simpleName }}")
    fixes.firstOrNull()?.let { Host.perform(it, project) }
  }
}
