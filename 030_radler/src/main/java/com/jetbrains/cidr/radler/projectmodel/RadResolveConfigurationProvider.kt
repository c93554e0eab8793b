/*
 * Finds resolve configurations for a C/C++ file. For a header, it asks the backend include graph
 * which files own it and maps their ids back to files through the workspace model. It then merges
 * the build configurations of those files' targets. Util picks a single configuration, preferring
 * a preselected or suitable one among the workspace's and falling back to the file's preselected
 * configuration.
 */
package com.jetbrains.cidr.radler.projectmodel

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.platform.backend.workspace.WorkspaceModel
import com.intellij.platform.backend.workspace.virtualFile
import com.intellij.psi.PsiFile
import com.jetbrains.cidr.execution.CidrResolveConfigurationProvider
import com.jetbrains.cidr.lang.LanguageUtils
import com.jetbrains.cidr.lang.workspace.OCResolveConfiguration
import com.jetbrains.cidr.lang.workspace.OCResolveConfigurations
import com.jetbrains.cidr.lang.workspace.OCWorkspace
import com.jetbrains.cidr.radler.util.callSomehow
import com.jetbrains.rider.model.cppIncludeGraph
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.projectView.workspace.getId
import com.jetbrains.rider.projectView.workspace.getProjectModelEntities
import com.jetbrains.rider.projectView.workspace.getProjectModelEntity
import com.jetbrains.rider.protocol.protocol

class RadResolveConfigurationProvider : CidrResolveConfigurationProvider {
  object Util {
    /**
     * Returns null when neither lookup finds a configuration.
     */
    fun getResolveConfigurationOrFallback(project: Project, file: VirtualFile): OCResolveConfiguration? {
      val configs = OCWorkspace.getInstance(project).getConfigurationsForFile(file)
      return OCResolveConfigurations.findPreselectedOrSuitableConfiguration(project, configs).first
             ?: OCResolveConfigurations.getPreselectedConfiguration(file, project)
    }
  }

  /**
   * The HashSet removes configurations shared by several roots: a header included by two files of
   * one target yields that target's configurations once.
   */
  override fun getAllResolveConfigurationsForFile(file: PsiFile, progress: ProgressIndicator?): MutableCollection<OCResolveConfiguration> {
    val project = file.project
    val virtualFile = file.virtualFile
    val roots = this.findRoots(project, virtualFile)
    if (progress != null)
      progress.checkCanceled()
    val configurations = HashSet<OCResolveConfiguration>()
    for (root in roots)
      configurations.addAll(OCResolveConfigurations.getAllBuildConfigurationsOfTargetsOfFile(root, project))
    return configurations

  }

  /**
   * The file itself is returned when its type is unsupported, when it has zero or several project
   * model entities, when it has no id, or when the backend reports no owners.
   */
  fun findRoots(project: Project, file: VirtualFile): Collection<VirtualFile> {
    if (!LanguageUtils.getInstance().isSupportedFileType(file.fileType)) {
      return mutableListOf(file)
    }
    val workspaceModel = WorkspaceModel.getInstance(project)
    workspaceModel.getProjectModelEntities(file, project).singleOrNull()?.getId(project)?.let { explicitlyIncludedFileId ->
      val headerOwnerPaths = project.solution.cppIncludeGraph.collectHeaderRoots.callSomehow(explicitlyIncludedFileId, project.protocol)
      if (headerOwnerPaths.isNullOrEmpty()) {
        return mutableListOf(file)
      }
      return headerOwnerPaths
        .mapNotNull {
          // Owner ids arrive as strings; a non-numeric one makes toInt throw
          // NumberFormatException.
          val ownerId = it.toInt();
          val headerOwnerFile = workspaceModel.getProjectModelEntity(ownerId)?.url?.virtualFile
          // Owners without an entity or file are dropped after a debug log, so the result can be
          // empty and then yields no configurations.
          if (headerOwnerFile == null) {
            Logger.getInstance(RadResolveConfigurationProvider::class.java).debug("could not find file for id $ownerId")
          }
          headerOwnerFile
        }
    }
    return mutableListOf(file)
  }
}
