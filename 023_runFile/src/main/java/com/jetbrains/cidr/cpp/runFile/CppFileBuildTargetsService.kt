package com.jetbrains.cidr.cpp.runfile

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.io.FileUtil
import com.intellij.psi.PsiFile

/**
 * The single-file build targets of a project, one per single-file run configuration.
 */
@Service(Service.Level.PROJECT)
class CppFileBuildTargetsService(private val project: Project) {
  private val myTargets = mutableListOf<CppFileBuildTarget>()

  val targets: List<CppFileBuildTarget> get() = synchronized(myTargets) { myTargets.toList() }

  fun <T> withTargets(block: (MutableCollection<CppFileBuildTarget>) -> T): T = synchronized(myTargets) { block(myTargets) }

  fun getTargetFor(configuration: CppFileRunConfiguration): CppFileBuildTarget =
    targets.first { it.id == configuration.name }

  companion object {
    @JvmStatic
    fun hasSingleFileTarget(file: PsiFile): Boolean {
      val path = file.virtualFile?.path ?: return false
      return file.project.service<CppFileBuildTargetsService>().targets.any { FileUtil.filesEqual(it.buildConfiguration.sourceFile, java.io.File(path)) }
    }
  }
}
