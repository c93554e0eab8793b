// The host stand-in's sanitizer tab: the output of a C/C++ program that the host ran goes line by line through the
// C/C++ plug-in's sanitizer output consumer (found by its name, as the host's execution module uses it; absent when
// that plug-in is not loaded), and the errors it reports are printed as the tab lists them; the options saved on its
// sanitizers page go into the environment of the programs the host runs.
package stubs.host

import com.intellij.cidr.profiling.memory.MemoryProfileTreeDataModel
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment
import java.io.File

object Sanitizers {
  /** The options saved on the C/C++ plug-in's sanitizers page (found by its name too), by their variables
   *  (ASAN_OPTIONS, ...), as the host's runner puts them into the environment of a program it runs. */
  @JvmStatic fun options(): Map<String, String> {
    val type = try { Class.forName("com.intellij.clion.profiling.sanitizers.SanitizersConfigurable") } catch (e: ClassNotFoundException) { return emptyMap() }
    val companion = type.getField("Companion").get(null)
    @Suppress("UNCHECKED_CAST")
    val variables = companion.javaClass.getMethod("getOPTION_VARIABLES").invoke(companion) as List<String>
    return variables.associateWith { type.getMethod("getOptions", String::class.java).invoke(null, it) as String }.filterValues { it.isNotEmpty() }
  }

  @JvmStatic fun report(project: Project, output: String, workingDirectory: File) {
    val type = try { Class.forName("com.intellij.clion.profiling.sanitizers.SanitizerOutputConsumer") } catch (e: ClassNotFoundException) { return }
    val model = MemoryProfileTreeDataModel()
    @Suppress("UNCHECKED_CAST")
    val consumer = type.getConstructor(MemoryProfileTreeDataModel::class.java, CidrToolEnvironment::class.java, File::class.java, Project::class.java)
      .newInstance(model, CidrToolEnvironment(), workingDirectory, project) as com.intellij.util.Consumer<String>
    ApplicationManager.getApplication().invokeAndWait {
      output.lines().forEach { consumer.consume(it) }
      type.getMethod("finish").invoke(consumer)
    }
    type.getMethod("getFatalErrorKind").invoke(consumer)?.let { println("[sanitizers] fatal error: $it") }
    for (error in model.errors) {
      println("[sanitizers] ${error.caption}")
      for (description in error.problemDescriptions) {
        println("[sanitizers]   ${description.text}")
        for (frame in description.stack.frames) println("[sanitizers]     $frame" + (if (frame.file != null) " (in project)" else ""))
      }
    }
  }
}
