// The host stand-in's Build menu: builds (or cleans) a build target of a project, as its build system's compound
// configuration context (registered at com.intellij.clion.compoundConfigurationContext) finds it, through the
// project task runners, and prints the result.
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
    for (context in Host.extensions<CidrCompoundConfigurationContextBase>(EP_NAME, project)) {
      @Suppress("UNCHECKED_CAST")
      val helper = context.getHelper(project) as CidrBuildConfigurationHelper<CidrBuildConfiguration, CidrBuildTarget<CidrBuildConfiguration>>
      val target = helper.findTarget(name) ?: continue
      val configuration = helper.getDefaultConfiguration(target) ?: continue
      val manager = ProjectTaskManager.getInstance(project)
      val task = if (clean) CidrCleanTaskImpl(configuration) else manager.createBuildTask(true, configuration)
      val result = manager.run(task).blockingGet(Int.MAX_VALUE)
      val succeeded = result != null && !result.hasErrors() && !result.isAborted
      println("[host] ${if (clean) "clean" else "build"} of $name ${if (succeeded) "succeeded" else "failed"}")
      return succeeded
    }
    println("[host] no build target $name")
    return false
  }
}
