package com.jetbrains.cidr.cpp.cmake.actions.newFile

import com.intellij.openapi.application.ReadAction
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiManager
import com.jetbrains.cidr.cpp.cmake.model.CMakeTarget
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace
import com.jetbrains.cidr.cpp.execution.CMakeBuildConfigurationHelper
import com.jetbrains.cidr.lang.workspace.OCWorkspace
import java.io.File

/** The project's CMake targets, as its last load found them. */
internal fun collectTargets(project: Project, workspace: CMakeWorkspace): List<CMakeTarget> =
  if (!workspace.isInitialized) emptyList() else CMakeBuildConfigurationHelper(project).targets

/** The CMakeLists.txt that new files go into by default: the top one of the project. */
internal fun collectBestFile(project: Project, workspace: CMakeWorkspace): PsiFile? = ReadAction.compute<PsiFile?, RuntimeException> {
  workspace.contentRoot?.findChild("CMakeLists.txt")?.let { PsiManager.getInstance(project).findFile(it) }
}

/**
 * The targets that files made in [currentPath] likely belong to: those that already build a file of that folder, or
 * [sampleFile] itself; none when no target does.
 */
internal fun collectBestTargets(targets: List<CMakeTarget>, sampleFile: PsiFile?, currentPath: String?,
                                ocWorkspace: OCWorkspace?, workspace: CMakeWorkspace): List<CMakeTarget> {
  val sample = sampleFile?.virtualFile?.path?.let { File(it).absoluteFile }
  val dir = currentPath?.let { File(it).absoluteFile }
  return targets.filter { target ->
    target.sourceFiles.any { source -> source.absoluteFile == sample || source.absoluteFile.parentFile == dir }
  }
}
