package com.jetbrains.cidr.cpp.actions

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.extensions.ExtensionPointName
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace
import com.jetbrains.cidr.cpp.execution.build.CLionCompileFileUtil
import com.jetbrains.cidr.lang.toolchains.CidrCompilerSwitches
import com.jetbrains.cidr.lang.workspace.OCResolveConfigurations
import com.jetbrains.cidr.lang.workspace.compiler.ClangClCompilerKind
import com.jetbrains.cidr.lang.workspace.compiler.MSVCCompilerKind
import kotlinx.coroutines.runBlocking
import java.io.File

/**
 * Show Assembly for the source file in the context: the file is compiled to assembly by the GCC translator (GCC and
 * Clang; the MSVC and clang-cl command lines have no translator, so their files get none), with
 * the compiler and switches that its resolve configuration in OCWorkspace gives it (a loaded CMake project commits
 * them there), in the CMake profile's environment, and the assembly is printed, after the function at the caret as the
 * registered providers tell it.
 */
class ShowAssemblyAction : AnAction() {
  override fun actionPerformed(e: AnActionEvent) {
    val project = e.project ?: return
    val virtualFile = e.getData(CommonDataKeys.VIRTUAL_FILE) ?: return
    val file = File(virtualFile.path).canonicalFile
    val configuration = OCResolveConfigurations.getPreselectedConfiguration(virtualFile, project)
                        ?: return println("[assembly] ${file.name} is compiled by no target of ${project.name}")
    val settings = configuration.getCompilerSettings(configuration.getDeclaredLanguageKind(virtualFile), virtualFile)
    if (settings.compilerKind == MSVCCompilerKind || settings.compilerKind == ClangClCompilerKind)
      return println("[assembly] ${file.name}: no assembly translator for ${settings.compilerKind.displayName} compilers")
    val directory = settings.compilerWorkingDir ?: File(project.basePath!!)
    val arguments = settings.compilerSwitches?.getList(CidrCompilerSwitches.Format.RAW).orEmpty()
    // the switches alone: neither the file nor the object file that the build makes of it
    val switches = arguments.filterIndexed { i, arg ->
      arg != "-c" && arg != "-o" && arguments.getOrNull(i - 1) != "-o" && directory.toPath().resolve(arg).toFile().canonicalFile != file
    }
    val descriptor = CLionCompileFileUtil.FileDescriptor(file, settings.compilerKind, settings.compilerExecutable, switches, directory,
                                                         CMakeWorkspace.getInstance(project).environment)
    val result = runBlocking { GCCAsmTranslator(descriptor, file.path, project).translate() }
    val editor = e.getData(CommonDataKeys.EDITOR)
    val function = editor?.let { ExtensionPointName.create<CLionShowAssemblyFuncInfoProvider>(CLionShowAssemblyFuncInfoProvider.EP_NAME)
      .extensionList.firstNotNullOfOrNull { provider -> provider.getFuncInfo(it, it.caretModel.offset) } }
    println("[assembly] ${result.command}" + (function?.let { " (at the caret: ${it.name}, lines ${it.lines})" } ?: ""))
    println(result.errorText ?: result.text)
  }
}
