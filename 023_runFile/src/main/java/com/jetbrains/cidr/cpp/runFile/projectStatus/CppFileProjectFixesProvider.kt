/*
 * Offers a one-item "add run configuration" fix for a C/C++ file that lies outside the project's
 * source locations but has an entry point. collectFixes runs a chain of checks, each returning an
 * empty list as soon as one fails, and wraps the VFS and PSI reads in readAction. The single fix
 * wraps an action that keeps the caller's DataContext and later runs CreateAction with that
 * context plus a flag that enables single-file configurations.
 */
package com.jetbrains.cidr.cpp.runfile.projectStatus

import com.intellij.execution.actions.CreateAction
import com.intellij.openapi.actionSystem.ActionPlaces
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.impl.SimpleDataContext
import com.intellij.openapi.application.readAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.VirtualFileWithId
import com.intellij.psi.PsiManager
import com.jetbrains.cidr.cpp.runfile.CLionRunFileBundle
import com.jetbrains.cidr.cpp.runfile.CppFileEntryPointDetector
import com.jetbrains.cidr.cpp.runfile.CppFileTargetRunConfigurationProducer
import com.jetbrains.cidr.lang.daemon.OCFileScopeProvider
import com.jetbrains.cidr.project.ui.isProjectAwareFile
import com.jetbrains.cidr.project.ui.popup.asProjectFixAction
import com.jetbrains.cidr.project.ui.popup.ProjectFixesProvider

class CppFileProjectFixesProvider : ProjectFixesProvider {

  override suspend fun collectFixes(project: Project, file: VirtualFile?, context: DataContext): List<AnAction> {
    if (file == null) return emptyList()
    // Invalid files and files without an ID get no fix, so later lookups only ever see valid,
    // indexed files.
    if (!file.isValid || file !is VirtualFileWithId) return emptyList()
    if (!readAction { isProjectAwareFile(file, project) }) return emptyList()
    // The fix is only for files outside the project, so a file already covered by project sources
    // returns empty here after the scope computation has been awaited.
    if (!OCFileScopeProvider.waitGetProjectSourceLocationKind(project, file).isOutOfProject) return emptyList()
    val psiFile = readAction { PsiManager.getInstance(project).findFile(file) }
    // The detector instance can be null, and so can psiFile, so the result is compared with true
    // to treat a null result the same as "no entry point".
    if (readAction { CppFileEntryPointDetector.getInstance()?.hasEntryPoint(psiFile) } != true) return emptyList()
    return listOf(AddSingleFileConfigurationAction(context).asProjectFixAction("single.file.add.run.configuration"))
  }

  private class AddSingleFileConfigurationAction(private val context: DataContext) :
    AnAction(CLionRunFileBundle.message("notification.link.create.current.file")) {
    // Runs CreateAction with a context that allows a configuration for a single C/C++ file
    override fun actionPerformed(e: AnActionEvent) {
      // A fresh CreateAction is built on each run and invoked directly rather than through the
      // action system.
      val action = CreateAction()
      // Using the stored context as the parent keeps its data visible while adding the flag on
      // top.
      val dataContext = SimpleDataContext.builder()
        .setParent(this.context)
        .add(CppFileTargetRunConfigurationProducer.ALLOW_CPP_FILE_CONFIGURATION, true)
        .build()

      val anActionEvent =
        AnActionEvent.createFromAnAction(action, null, ActionPlaces.UNKNOWN, dataContext)
      action.actionPerformed(anActionEvent)
    }
  }
}
