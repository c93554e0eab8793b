// Stand-in for the host platform's CommandLineProcessor: a command line given from outside goes to the starter its
// first argument names, else the folder it names is opened as a project.
package com.intellij.ide

import com.intellij.openapi.project.ProjectManager
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import java.nio.file.Files
import java.nio.file.Paths

object CommandLineProcessor {
  @JvmStatic fun processExternalCommandLine(args: List<String>, currentDirectory: String?): CommandLineProcessorResult {
    val starter = args.firstOrNull()?.let { findStarter(it) }
    if (starter != null && starter.canProcessExternalCommandLine()) {
      return CommandLineProcessorResult(null, CoroutineScope(Dispatchers.Default).async {
        starter.processExternalCommandLine(args, currentDirectory)
      })
    }
    val dir = args.firstOrNull()?.let { (currentDirectory?.let { cwd -> Paths.get(cwd) } ?: Paths.get("")).resolve(it) }
    if (dir == null || !Files.isDirectory(dir)) {
      return CommandLineProcessorResult(null, CompletableDeferred(CliResult(1, "nothing to open: $args")))
    }
    val project = ProjectManager.getInstance().loadAndOpenProject(dir.toString())
    return CommandLineProcessorResult(project, CompletableDeferred(CliResult.OK))
  }
}
