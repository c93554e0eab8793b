/*
 * Project-level persisted service that acts as the Makefile workspace. It builds a C++ toolchain
 * environment rooted at the project path, exposes the targets held by the build targets manager,
 * and computes exclude roots. Exclude roots come from every linked project settings entry. The
 * build system detector named in each entry decides whether its build directory and extra paths
 * are excluded. Those paths are resolved against the external project path and then filtered.
 * Environment access either throws ExecutionException (the property and the one-argument factory)
 * or falls back to an empty list (getEnvironment).
 */
package com.jetbrains.cidr.cpp.makefile

import com.intellij.execution.ExecutionException
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.State
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.util.concurrency.annotations.RequiresReadLock
import com.jetbrains.cidr.cpp.io.CPPLocalPathFactory
import com.jetbrains.cidr.cpp.makefile.execution.build.MakefileBuildTarget
import com.jetbrains.cidr.cpp.makefile.execution.build.MakefileBuildTargetsManager
import com.jetbrains.cidr.cpp.makefile.io.isAncestorOf
import com.jetbrains.cidr.cpp.makefile.io.isSameFileAs
import com.jetbrains.cidr.cpp.makefile.io.toAbsoluteNormalizedPath
import com.jetbrains.cidr.cpp.makefile.project.resolver.preconfigure.api.MkBuildSystemDetector
import com.jetbrains.cidr.cpp.makefile.settings.MakefileLocalSettings
import com.jetbrains.cidr.cpp.makefile.settings.MakefileProjectSettings
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import com.jetbrains.cidr.cpp.toolchains.CPPToolchains
import com.jetbrains.cidr.external.system.workspace.ExternalWorkspace
import com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment
import com.jetbrains.cidr.project.workspace.WorkspaceWithEnvironment
import com.jetbrains.cidr.toolchains.EnvironmentProblems
import java.io.File
import java.io.IOException
import java.nio.file.Path
import kotlin.io.path.exists

@State(name = "MakefileWorkspace")
@Service(Service.Level.PROJECT)
class MakefileWorkspace(
  project: Project
) : ExternalWorkspace(project), WorkspaceWithEnvironment {
  companion object {
    @JvmStatic
    fun getInstance(project: Project): MakefileWorkspace {
      return project.getService(MakefileWorkspace::class.java)
    }
  }

  override val clientKey: String
    get() = MakefileUtil.ID.id

  override fun createEnvironment(
    project: Project?,
    toolchainNameOrNullForDefault: String?,
    problems: EnvironmentProblems,
    checkIfFunctional: Boolean,
    onMissingToolchain: Runnable?
  ): CPPEnvironment? = CPPToolchains.createCPPEnvironment(project, projectPath.toFile(), toolchainNameOrNullForDefault, problems, checkIfFunctional, onMissingToolchain)

  @Throws(ExecutionException::class)
  fun createEnvironment(toolchainNameOrNullForDefault: String?): CPPEnvironment {
    val environmentProblems = EnvironmentProblems()
    val environment = createEnvironment(myProject, toolchainNameOrNullForDefault, environmentProblems, false, null)
    // Fails when the toolchain reports any problem or returns no environment.
    // throwAsExecutionException runs first so that a specific problem message takes priority, and
    // the generic error.no.environment exception is the fallback if it returns normally.
    if (environmentProblems.hasProblems() || environment == null) {
      environmentProblems.throwAsExecutionException()
      throw ExecutionException(MakefileBundle.message("error.no.environment"))
    }
    return environment
  }

  val targets: List<MakefileBuildTarget>
    get() = project.service<MakefileBuildTargetsManager>().targets

  /**
   * Recomputed on every read from the toolchain name in local settings; this class does not cache
   * the environment.
   */
  @get:Throws(ExecutionException::class)
  val environment: CPPEnvironment
    get() = createEnvironment(MakefileLocalSettings.getInstance(myProject).toolchainName)

  @Throws(IOException::class)
  @RequiresReadLock
  override fun collectExcludeRoots(contentRoot: File?): List<File> {
    // Before initialization no roots are returned; afterwards, paths shared by several linked
    // projects are deduplicated before conversion to File.
    return if (isInitialized) {
      return MakefileUtil.linkedProjectSettings(project).asSequence()
        .flatMap { settings -> excludeRootsOf(settings) }
        .distinct()
        .map(Path::toFile)
        .toList()
    }
    else {
      listOf()
    }
  }

  /**
   * Catches the ExecutionException, so callers get an empty list instead of an error when no
   * usable environment exists.
   */
  override fun getEnvironment(): List<CidrToolEnvironment> = try {
    listOf(environment)
  }
  catch (ex: ExecutionException) {
    listOf()
  }

  private fun excludeRootsOf(settings: MakefileProjectSettings): Sequence<Path> {
    val externalProjectPath = CPPLocalPathFactory.getPath(settings.externalProjectPath)

    // Lazy sequence that yields nothing when the settings name no build system or no detector
    // matches that name.
    return sequence {
      val buildSystemName = settings.buildSystemName
      if (buildSystemName != null) {
        val detector = MkBuildSystemDetector.findDetectorByName(buildSystemName)
        if (detector != null) {
          // Yielded paths are resolved against the external project path, so a build directory
          // "build" under /p becomes /p/build and is kept only if it exists.
          if (detector.excludeBuildDirectory) yield(settings.buildDirectory)
          for (relativeExcludedPath in detector.extraExcludedPaths) {
            yield(relativeExcludedPath.value)
          }
        }
      }
    }
      .map { relativePath -> externalProjectPath.resolve(relativePath) }
      .map { path -> path.toAbsoluteNormalizedPath() }
      .filter(Path::exists)
      // never exclude the project directory itself or any of its ancestors
      .filterNot { path -> path.isSameFileAs(externalProjectPath) }
      .filterNot { path -> path.isAncestorOf(externalProjectPath) }
  }
}
