// The host stand-in's start: loads every part, opens the project folder given first, opens in an editor each
// following argument that names a file in it, performs each other argument as an action id, and prints a summary.
package stubs.host

import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.vfs.LocalFileSystem
import java.nio.file.Files
import java.nio.file.Paths
import kotlin.system.exitProcess

object Main {
  @JvmStatic fun main(args: Array<String>) {
    Host.start()
    if (args.isNotEmpty()) {
      val dir = Paths.get(args[0])
      if (!Files.isDirectory(dir)) {
        println("[host] not a folder: ${args[0]}")
        exitProcess(2)
      }
      val project = Host.openProjectWithProcessors(dir)
      for (arg in args.drop(1)) {
        val path = dir.resolve(arg)
        if (Files.isRegularFile(path)) {
          FileEditorManager.getInstance(project).openFile(LocalFileSystem.getInstance().findFileByNioFile(path)!!, true)
        }
        else {
          Host.performAction(arg, project)
        }
      }
    }
    println("[host] summary: ${Host.plugins.size} plug-ins loaded, ${Host.created} classes created, ${Host.failures} failures")
    exitProcess(0)
  }
}
