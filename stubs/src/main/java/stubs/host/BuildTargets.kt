// The host stand-in's Build menu: builds (or cleans) a build target of a project and prints the result: a CMake target
// as the build before a run builds it, another as its build system's compound configuration context (registered at
// com.intellij.clion.compoundConfigurationContext) finds it, through the project task runners.
package stubs.host

import com.intellij.openapi.project.Project
import com.intellij.task.ProjectTaskManager
import com.jetbrains.cidr.cpp.execution.compound.CidrCompoundConfigurationContextBase
import com.jetbrains.cidr.execution.CidrBuildConfiguration
import com.jetbrains.cidr.execution.CidrBuildConfigurationHelper
import com.jetbrains.cidr.execution.CidrBuildTarget
import com.jetbrains.cidr.execution.build.tasks.CidrCleanTaskImpl

object BuildTargets {
  const val EP_NAME = "com.intellij.clion.compoundConfigurationContext"

  /** Builds the default configuration of the target [name] (cleans it when [clean]); false when that failed. */
  @JvmStatic
  fun build(project: Project, name: String, clean: Boolean): Boolean {
    val cmake = CMakeProject.getInstance(project)?.takeIf { it.isCMakeProject }
    if (cmake != null && com.jetbrains.cidr.cpp.execution.CMakeBuildConfigurationHelper(project).findTarget(name) != null) {
      return done(name, clean, RunConfigurations.buildFails(project, cmake.configuration.configurationGenerationDir, if (clean) "clean" else name) == null)
    }
    for (context in Host.extensions<CidrCompoundConfigurationContextBase>(EP_NAME, project)) {
      @Suppress("UNCHECKED_CAST")
      val helper = context.getHelper(project) as CidrBuildConfigurationHelper<CidrBuildConfiguration, CidrBuildTarget<CidrBuildConfiguration>>
      val target = helper.findTarget(name) ?: continue
      val configuration = helper.getDefaultConfiguration(target) ?: continue
      val manager = ProjectTaskManager.getInstance(project)
      val task = if (clean) CidrCleanTaskImpl(configuration) else manager.createBuildTask(true, configuration)
      val result = manager.run(task).blockingGet(Int.MAX_VALUE)
      return done(name, clean, result != null && !result.hasErrors() && !result.isAborted)
    }
    println("[host] no build target $name")
    return false
  }

  private fun done(name: String, clean: Boolean, succeeded: Boolean) =
    succeeded.also { println("[host] ${if (clean) "clean" else "build"} of $name ${if (succeeded) "succeeded" else "failed"}") }
}
