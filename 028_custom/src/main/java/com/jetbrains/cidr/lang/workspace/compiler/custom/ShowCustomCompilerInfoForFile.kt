/*
 * Adds a line to the compiler info report naming the custom compiler definition matched for a
 * file. It returns without output unless the file's settings use the custom compiler kind and have
 * both an executable and switches. Raw switches are split using Windows rules on Windows, then
 * passed with the executable path and language kind to the service's lookup.
 */
package com.jetbrains.cidr.lang.workspace.compiler.custom

import com.intellij.openapi.util.SystemInfo
import com.jetbrains.cidr.lang.toolchains.CidrCompilerSwitches
import com.jetbrains.cidr.lang.workspace.ShowCompilerInfoForFile
import com.jetbrains.cidr.lang.workspace.compiler.CompilerSplitArgs

private class ShowCustomCompilerInfoForFile : ShowCompilerInfoForFile() {
  override fun appendAdditionalCompilerInfo(builder: StringBuilder, context: Context) {
    val compilerSettings = context.configuration.getCompilerSettings(context.kind, context.file)
    if (compilerSettings.compilerKind != CidrCustomCompilerKind.INSTANCE) return
    val compilerExecutable = compilerSettings.compilerExecutable ?: return
    val definitionService = context.project.getService(CidrCustomCompilerService::class.java)
    val switches = compilerSettings.compilerSwitches ?: return
    val splitArgs = CompilerSplitArgs.parse(switches.getList(CidrCompilerSwitches.Format.RAW), SystemInfo.isWindows)
    // Any exception from the lookup, such as a YAML read failure, is written into the report
    // instead of being rethrown.
    try {
      val definition = definitionService.findDefinition(compilerExecutable.toPath(), context.kind, splitArgs)
      if (definition == null) builder.append(
        "Custom Compiler definition is not found in the yaml file. Please verify your matching records\n")
      else builder.append("Custom Compiler: ${definition.description}\n")
    }
    catch(e: Throwable) {
      builder.append("Custom Compiler yaml file read error: ${e::class.java.simpleName} ${e.localizedMessage}\n")
    }
  }
}
