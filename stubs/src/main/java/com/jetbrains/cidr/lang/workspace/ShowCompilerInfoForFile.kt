// Stand-in for the C/C++ engine's "show compiler info for file" action: prints, for the selected or first open
// source file, the compiler that its preselected resolve configuration names, what that compiler reports (macro
// definitions, header search paths, features, warnings) and what subclasses add.
package com.jetbrains.cidr.lang.workspace

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.cidr.lang.CLanguageKind
import com.jetbrains.cidr.lang.OCLanguageKind
import com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment
import com.jetbrains.cidr.lang.workspace.compiler.TempFilesPool
import java.io.File

open class ShowCompilerInfoForFile : DumbAwareAction() {
  class Context(val project: Project, val file: VirtualFile, val kind: OCLanguageKind, val configuration: OCResolveConfiguration)

  protected open fun appendAdditionalCompilerInfo(builder: StringBuilder, context: Context) {}

  override fun actionPerformed(e: AnActionEvent) {
    val project = e.project ?: return
    val file = e.getData(CommonDataKeys.VIRTUAL_FILE) ?: FileEditorManager.getInstance(project).openFiles.firstOrNull()
    if (file == null) return println("[host] no file to show compiler info for")
    val configuration = OCResolveConfigurations.getPreselectedConfiguration(file, project)
    if (configuration == null) return println("[host] no resolve configuration for ${file.path}")
    val kind = if (file.extension.equals("c", ignoreCase = true)) CLanguageKind.C else CLanguageKind.CPP
    val settings = configuration.getCompilerSettings(kind, file)
    val compilerKind = settings.compilerKind
    val builder = StringBuilder("Compiler info for ${file.name}\n")
    builder.append("Compiler kind: ${compilerKind?.displayName ?: "not recognised"}\n")
    builder.append("Compiler: ${settings.compilerExecutable}\nSwitches: ${settings.compilerSwitches}\n")
    compilerKind?.getCompilerInstance(project, settings.compilerExecutable, File(project.basePath!!), CidrToolEnvironment(), TempFilesPool())
      ?.collectInfo(kind, settings.compilerSwitches)?.let { info ->
      info.defines.forEach { builder.append(it).append('\n') }
      info.headerSearchPaths.forEach { builder.append("Header search path: $it\n") }
      info.features.forEach { (feature, value) -> builder.append("Feature $feature = $value\n") }
      info.warnings.forEach { builder.append("Warning: $it\n") }
    }
    appendAdditionalCompilerInfo(builder, Context(project, file, kind, configuration))
    print(builder)
  }
}
