/*
 * Project-level service that links a Meson project to C++ toolchain environments and to the
 * directories the IDE should exclude. Every environment is built by CPPToolchains with the
 * workspace's projectPath as its base. The private environment getter picks the toolchain named by
 * the first linked project's profile. getEnvironment turns any failure of that getter into an
 * empty list. Exclude roots are the build directories of every profile of every linked project.
 */
package com.jetbrains.cidr.meson

import com.intellij.execution.ExecutionException
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.State
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import com.jetbrains.cidr.cpp.toolchains.CPPToolchains
import com.jetbrains.cidr.external.system.workspace.ExternalWorkspace
import com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment
import com.jetbrains.cidr.meson.bundle.MesonBundle
import com.jetbrains.cidr.meson.settings.MesonProjectSettings
import com.jetbrains.cidr.project.workspace.WorkspaceWithEnvironment
import com.jetbrains.cidr.toolchains.EnvironmentProblems
import java.io.File
import java.io.IOException

@Service(Service.Level.PROJECT)
@State(name = "MesonWorkspace")
class MesonWorkspace(project: Project) : ExternalWorkspace(project), WorkspaceWithEnvironment {

  /**
   * Client key taken from the Meson system ID.
   */
  override val clientKey: String = ID.id

  override fun createEnvironment(
    project: Project?,
    toolchainNameOrNullForDefault: String?,
    problems: EnvironmentProblems,
    checkIfFunctional: Boolean,
    onMissingToolchain: Runnable?,
  ): CPPEnvironment? {
    // The caller's EnvironmentProblems is passed straight through and is not checked here, so the
    // caller decides how to report it.
    return CPPToolchains.createCPPEnvironment(
      project, projectPath.toFile(), toolchainNameOrNullForDefault, problems, checkIfFunctional, onMissingToolchain
    )
  }

  /**
   * Throwing variant: a null name selects the default toolchain, checkIfFunctional is false, and
   * no missing-toolchain callback is given.
   */
  @Throws(ExecutionException::class)
  fun createEnvironment(toolchainNameOrNullForDefault: String?): CPPEnvironment {
    val problems = EnvironmentProblems()
    val result = createEnvironment(project, toolchainNameOrNullForDefault, problems, false, null)
    if (!problems.hasProblems() && result != null) {
      return result
    }

    // Recorded problems are raised first; the generic resolver.no.environment error is reached
    // only if this call returns, for example when the result is null and no problem was recorded.
    problems.throwAsExecutionException()
    throw ExecutionException(MesonBundle.message("resolver.no.environment"))
  }

  /**
   * With no linked project this throws before any toolchain lookup.
   */
  private val environment: CPPEnvironment
    get() {
      val settings = MesonUtil.linkedProjectSettings(project).firstOrNull()
                     ?: throw ExecutionException(MesonBundle.message("resolver.no.environment"))
      val problems = EnvironmentProblems()
      val result = createEnvironment(myProject, settings.profile().toolchainName, problems, false, null)
      // Runs even when result is non-null, so any recorded problems are raised before a valid
      // result is returned.
      problems.throwAsExecutionException()
      if (result != null) {
        return result
      }

      throw ExecutionException(MesonBundle.message("resolver.no.environment"))
    }

  override fun collectExcludeRoots(contentRoot: File?): List<File> {
    // Before initialization no roots are reported. Example: one linked project with two profiles
    // yields two build directories, each resolved against projectPath.
    if (isInitialized) {
      try {
        return MesonUtil.linkedProjectSettings(project).flatMap({ it.profiles })
          .map { it.getBuildPath(projectPath).toFile() }
      }
      catch (ex: IOException) {
        return emptyList()
      }
    }
    return emptyList()
  }

  /**
   * Any ExecutionException from the getter, including the no-linked-project case, becomes an empty
   * list.
   */
  override fun getEnvironment(): List<CidrToolEnvironment> {
    return try {
      listOf(environment)
    } catch (ex: ExecutionException) {
      emptyList()
    }
  }

  companion object {
    @JvmStatic
    fun getInstance(project: Project): MesonWorkspace {
      return project.getService(MesonWorkspace::class.java)
    }
  }
}
