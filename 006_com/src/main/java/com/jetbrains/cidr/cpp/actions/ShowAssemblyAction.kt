package com.jetbrains.cidr.cpp.actions

import com.google.gson.JsonParser
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.extensions.ExtensionPointName
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace
import com.jetbrains.cidr.cpp.execution.build.CLionCompileFileUtil
import com.jetbrains.cidr.cpp.project.command.CPPCommandParserResult
import com.jetbrains.cidr.cpp.project.command.CPPCompilationCommand
import com.jetbrains.cidr.cpp.project.command.CPPCompilationCommandParser
import com.jetbrains.cidr.lang.workspace.compiler.OCCompilerResolver
import kotlinx.coroutines.runBlocking
import java.io.File

/**
 * Show Assembly for the source file in the context: the file is compiled to assembly by its compiler's translator, with
 * the compiler and switches of its compile command in the loaded CMake project, and the assembly is printed, after the
 * function at the caret as the registered providers tell it.
 */
class ShowAssemblyAction : AnAction() {
  override fun actionPerformed(e: AnActionEvent) {
    val project = e.project ?: return
    val file = e.getData(CommonDataKeys.VIRTUAL_FILE)?.let { File(it.path).canonicalFile } ?: return
    val commands = File(CMakeWorkspace.getInstance(project).configuration.configurationGenerationDir, "compile_commands.json")
    val entry = if (!commands.isFile) null
    else JsonParser.parseString(commands.readText()).asJsonArray.map { it.asJsonObject }.firstOrNull { File(it["file"].asString).canonicalFile == file }
    if (entry == null) return println("[assembly] ${file.name} is compiled by no target of ${project.name}")
    val environment = CMakeWorkspace.toolchainEnvironment(project, null)
    val parsed = CPPCompilationCommandParser(environment).parse(CPPCompilationCommand(
      entry["directory"].asString, entry["file"].asString, entry["command"]?.asString, entry["arguments"]?.asJsonArray?.map { it.asString }.orEmpty()))
    val command = (parsed as? CPPCommandParserResult.SuccessCommandObject)?.commandObject
                  ?: return println("[assembly] the compile command of ${file.name} is not understood: $parsed")
    // the switches alone: neither the file nor the object file that the build makes of it
    val switches = command.arguments.filterIndexed { i, arg ->
      arg != "-c" && arg != "-o" && command.arguments.getOrNull(i - 1) != "-o" && command.directory.toPath().resolve(arg).toFile().canonicalFile != file
    }
    val kind = OCCompilerResolver.resolve(project, command.compilerExecutable.toPath(), environment)
    val descriptor = CLionCompileFileUtil.FileDescriptor(file, kind, command.compilerExecutable, switches, command.directory, environment)
    val result = runBlocking { GCCAsmTranslator(descriptor, file.path, project).translate() }
    val editor = e.getData(CommonDataKeys.EDITOR)
    val function = editor?.let { ExtensionPointName.create<CLionShowAssemblyFuncInfoProvider>(CLionShowAssemblyFuncInfoProvider.EP_NAME)
      .extensionList.firstNotNullOfOrNull { provider -> provider.getFuncInfo(it, it.caretModel.offset) } }
    println("[assembly] ${result.command}" + (function?.let { " (at the caret: ${it.name}, lines ${it.lines})" } ?: ""))
    println(result.errorText ?: result.text)
  }
}
