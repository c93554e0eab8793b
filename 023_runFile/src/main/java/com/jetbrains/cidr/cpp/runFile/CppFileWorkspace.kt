/*
 * Supplies the source files and the content root of the single-file C/C++ workspace for a project.
 * Source files come from every target held by CppFileBuildTargetsService, except scratch files. At
 * most one content root is added, and it is derived from the guessed project directory.
 */
package com.jetbrains.cidr.cpp.runfile

import com.intellij.ide.scratch.ScratchUtil
import com.intellij.openapi.Disposable
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectUtil
import com.intellij.openapi.util.io.FileUtilRt
import com.intellij.openapi.vfs.VirtualFileManager
import com.jetbrains.cidr.project.workspace.CidrWorkspace
import com.jetbrains.cidr.project.workspace.OCRootsSynchronizer
import kotlinx.coroutines.CoroutineScope
import java.io.File

@Service(Service.Level.PROJECT)
internal class CppFileWorkspace(project: Project, internal val coroutineScope: CoroutineScope) : CidrWorkspace(project), Disposable.Default {
  override fun collectRootsInfo(contentRoot: File?): OCRootsSynchronizer.RootsInfo {
    val rootsInfo = OCRootsSynchronizer.RootsInfo()

    project.service<CppFileBuildTargetsService>().targets.forEach { target ->
      if (ScratchUtil.isScratch(VirtualFileManager.getInstance().findFileByNioPath(target.buildConfiguration.sourceFile.toPath()))) {
        return@forEach
      }
      rootsInfo.sourceFiles.add(target.buildConfiguration.sourceFile)
    }

    val projectDir = ProjectUtil.guessProjectDir(project)
    if (projectDir != null) {
      // If the guessed directory is the .idea folder, its parent is used instead.
      val projectContentRoot = if (projectDir.name == ".idea") projectDir.parent else projectDir
      // toRealPath resolves symlinks before the temp-directory check and throws if the directory
      // does not exist.
      val contentRootPath = projectContentRoot.toNioPath().toRealPath()
      // A project under the system temp directory gets its source files but no content root.
      if (!contentRootPath.startsWith(FileUtilRt.getTempDirectory())) {
        rootsInfo.contentRoots.add(contentRootPath.toFile())
      }
    }
    return rootsInfo
  }
}
