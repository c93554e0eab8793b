/*
 * Rebuilds the single-file workspace configurations for a list of build targets, as
 * background-progress work started by the closure class below. For each target, any configuration
 * with the same id is dropped, and a new one gets a compiler, switches and its source file once a
 * toolchain environment resolves without problems. Further per-target work runs on the IO
 * dispatcher. The model is pre-committed first, then committed together with a roots update in one
 * EDT write action.
 */
package com.jetbrains.cidr.cpp.runfile

import com.intellij.openapi.application.edtWriteAction
import com.intellij.openapi.components.service
import com.intellij.openapi.project.guessProjectDir
import com.intellij.openapi.vfs.VfsUtilCore
import com.intellij.platform.ide.progress.withBackgroundProgress
import com.jetbrains.cidr.cpp.toolchains.CPPToolchains
import com.jetbrains.cidr.lang.CLanguageKind
import com.jetbrains.cidr.lang.OCFileTypeHelpers
import com.jetbrains.cidr.lang.workspace.OCWorkspace
import com.jetbrains.cidr.lang.workspace.compiler.OCCompilerResolver
import com.jetbrains.cidr.project.workspace.OCRootsSynchronizer
import com.jetbrains.cidr.toolchains.EnvironmentProblems
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

private suspend fun CppFileOCWorkspaceUpdater.collectNewTargets(
  clearModel: Boolean,
  newTargets: List<CppFileBuildTarget>,
) {
  val model: OCWorkspace.ModifiableModel =
    OCWorkspace.getInstance(project).getModifiableModel("SINGLE_FILE", clearModel)
  val projectDir = project.guessProjectDir()?.toNioPath()?.toFile()
  for (target in newTargets) {
    val buildConfig = target.buildConfiguration
    // Dropping the old configuration first lets a repeated id replace it, and means an unsupported
    // target ends up with no configuration.
    model.getConfigurationById(target.id)?.let { model.removeConfiguration(it) }
    if (!buildConfig.isSupported) continue
    val configure = model.addConfiguration(target.id, buildConfig.name)
    val problems = EnvironmentProblems()
    // If the environment is null or reports problems, the configuration added above stays empty,
    // with no compiler or source.
    val env = CPPToolchains.createCPPEnvironment(
      project, projectDir, buildConfig.toolchainName, problems, true, null
    ) ?: continue
    if (problems.problems.isNotEmpty()) continue
    val source = buildConfig.sourceFile
    // A file name with no known language falls back to C++.
    val languageKind = OCFileTypeHelpers.getLanguageKind(source.name) ?: CLanguageKind.CPP
    val compiler = buildConfig.getCompilerFile(env, languageKind)
    val compilerKind = OCCompilerResolver.resolve(project, compiler.toPath(), env)
    configure.getLanguageCompilerSettings(languageKind).apply {
      setCompiler(compilerKind, compiler, File(buildConfig.buildDirectory))
      setCompilerSwitches(buildConfig.getSwitchBuilder(compilerKind, env).build())
    }
    // The source path is mapped through the environment before it becomes a VFS URL.
    val url = VfsUtilCore.fileToUrl(File(env.toLocalPath(buildConfig.sourceFile.toString())))
    configure.addSource(url, languageKind)
    // withContext suspends until this step finishes, so targets are handled one after another.
    withContext(Dispatchers.IO, CppFileOCWorkspaceUpdaterScheduleNewTargetsProcessingClosure1x1x1x2(target, configure, env, buildConfig))
  }
  model.preCommit()
  // Commit and the roots update share one write action, so the roots are built from the committed
  // model.
  edtWriteAction {
    model.commit()
    OCRootsSynchronizer.getInstance(project).updateRoots(project.service<CppFileWorkspace>())
  }
}

/** Collects compiler information for the given targets under a background progress. */
internal class CppFileOCWorkspaceUpdaterScheduleNewTargetsProcessingClosure1x1(
  private val updater: CppFileOCWorkspaceUpdater,
  private val clearModel: Boolean,
  private val newTargets: List<CppFileBuildTarget>,
) : suspend () -> Unit {
  override suspend fun invoke() {
    withBackgroundProgress(updater.project, CLionRunFileBundle.message("progress.title.collecting.compiler.information")) {
      updater.collectNewTargets(clearModel, newTargets)
    }
  }
}
