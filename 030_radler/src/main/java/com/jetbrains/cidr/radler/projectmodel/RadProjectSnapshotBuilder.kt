/*
 * Builds a versioned snapshot of per-file compile settings for the explicitly listed project
 * sources. Each file's settings come from its first workspace configuration, or else its
 * preselected one, and are converted into backend settings. The conversion removes duplicate
 * header search paths and parses the preprocessor defines into macros and toolset features. The
 * snapshot also carries the project name, base path and roots.
 */
package com.jetbrains.cidr.radler.projectmodel

import com.intellij.openapi.project.Project
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.cidr.lang.OCLanguageKind
import com.jetbrains.cidr.lang.toolchains.CidrCompilerSwitches
import com.jetbrains.cidr.lang.workspace.OCCompilerSettings
import com.jetbrains.cidr.lang.workspace.OCResolveConfigurations
import com.jetbrains.cidr.lang.workspace.OCWorkspace
import com.jetbrains.cidr.lang.workspace.headerRoots.HeadersSearchPath
import com.jetbrains.rider.model.RadSourceFileSettings
import com.jetbrains.rider.model.RadToolsetSettings

/**
 * Reads the registry key, which is false when it is not set.
 */
fun isDeepProjectScanEnabled(): Boolean =
  Registry.`is`("radler.deep.project.scan", false)

/**
 * Builds the snapshot of the C/C++ project model that is pushed to the backend: the compile settings of each
 * explicitly listed source, the toolset of the first one as the fallback, and the project's roots.
 */
class RadProjectSnapshotBuilder(private val project: Project) {
  /** The header search paths of a file, in their order, each once. */
  data class DependenciesPaths(val headerSearchPaths: List<String>)

  // distinct keeps the first occurrence of each path in its order, so ["/a", "/b", "/a"] becomes
  // ["/a", "/b"].
  fun extractDependenciesPaths(paths: List<HeadersSearchPath>): DependenciesPaths =
    DependenciesPaths(paths.map { it.path }.distinct())

  fun getProjectSnapshot(version: Long): RadProjectSnapshot {
    val workspace = OCWorkspace.getInstance(project)
    // Keyed by file, so each file gets one entry; a HashMap yields its values in hash order, not
    // in the order the files were listed.
    val sources = HashMap<VirtualFile, RadSourceFileSettings>()
    for (file in RadProjectSnapshotBuilderGetProjectSnapshotClosure(project)()) {
      // A file with no workspace configuration and no preselected one is skipped and left out of
      // the snapshot.
      val configuration = workspace.getConfigurationsForFile(file).firstOrNull()
                          ?: OCResolveConfigurations.getPreselectedConfiguration(file, project) ?: continue
      // Files without a declared language kind or compiler settings for that kind are also
      // skipped.
      val kind = configuration.getDeclaredLanguageKind(file) ?: continue
      val settings = configuration.getCompilerSettings(kind, file) ?: continue
      sources[file] = convertSettings(kind, settings)
    }
    // A project without a base path gets an empty base path and an empty roots list.
    val basePath = project.basePath.orEmpty()
    // The fallback toolset is whichever value the map yields first, and it is null when no file
    // was converted.
    return RadProjectSnapshot(sources, HashMap(), sources.values.firstOrNull()?.toolset, project.name, basePath,
                              listOfNotNull(project.basePath), version)
  }

  // The language kind's display name goes into the result, and its switches are in RAW format, or
  // an empty list when there are none.
  private fun convertSettings(kind: OCLanguageKind, settings: OCCompilerSettings): RadSourceFileSettings {
    val dependencies = RadProjectSnapshotBuilderConvertSettingsClosure(this)(settings.headersSearchPaths)
    val preprocessorInfo = RadProjectSnapshotBuilderConvertSettingsClosure2(settings.preprocessorDefines)
    val features = preprocessorInfo.features
    // The compiler path is null when the settings name no compiler executable.
    val toolset = RadToolsetSettings(settings.compilerExecutable?.path, features.hasGnuC, features.hasStrictAnsi,
                                     features.hasWinMacro, features.hasMingwMacro, features.sizeTUnderlyingType)
    val switches = settings.compilerSwitches?.getList(CidrCompilerSwitches.Format.RAW).orEmpty()
    return RadSourceFileSettings(kind.displayName, switches, dependencies.headerSearchPaths, preprocessorInfo.predefinedMacros, toolset)
  }
}
