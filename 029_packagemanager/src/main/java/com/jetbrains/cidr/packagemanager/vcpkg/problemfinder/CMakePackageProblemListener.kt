package com.jetbrains.cidr.packagemanager.vcpkg.problemfinder

import com.intellij.notification.NotificationType
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspaceListener
import com.jetbrains.cidr.packagemanager.fus.PackageManagerCollector
import com.jetbrains.cidr.packagemanager.utils.PackageManagerUtils
import com.jetbrains.cidr.packagemanager.vcpkg.action.ResolvePackageProblem
import com.jetbrains.cidr.packagemanager.vcpkg.service.BundledPackageCacheHolder
import com.jetbrains.cidr.packagemanager.vcpkg.service.VCPKGProjectSettings
import com.jetbrains.cidr.packagemanager.vcpkg.service.VcpkgExecutorService
import com.jetbrains.cidr.packagemanager.vcpkg.service.VcpkgPackageManagerModelService
import java.io.File

/**
 * After CMake loads the project, finds the packages that its find_package calls did not find (the "<name>_DIR-NOTFOUND"
 * entries of each profile's CMakeCache.txt) and offers to install the vcpkg ports that provide them.
 */
class CMakePackageProblemListener(private val project: Project) : CMakeWorkspaceListener {
  private val notFound = Regex("^(\\w+)_DIR:PATH=\\1_DIR-NOTFOUND$")

  override fun reloadingFinished(canceled: Boolean) {
    if (canceled || !VCPKGProjectSettings.getInstance(project).isAutomaticFoundErrors) return
    val finder = PackageProblemFinder(BundledPackageCacheHolder.getInstance().packagesCache)
    val executor = VcpkgPackageManagerModelService.getInstance().packages.firstOrNull()
      ?.let { VcpkgExecutorService.getInstance(project).getExecutor(it) }
    for (info in CMakeWorkspace.getInstance(project).profileInfos) {
      val cache = File(info.generationDir ?: continue, "CMakeCache.txt").takeIf { it.isFile } ?: continue
      for (name in cache.readLines().mapNotNull { notFound.matchEntire(it)?.groupValues?.get(1) }.distinct()) {
        val problem = PackageProblemFinder.TypeOfPackageProblem.CMakePackageFindFailed(name).apply {
          profile = info
          onOfferResolve = PackageManagerCollector.countReloadCmakeErrorsShow
          onResolveEvent = PackageManagerCollector.countReloadCmakeErrorsResolve
        }
        val solves = finder.resolve(problem) ?: continue
        val fix = ResolvePackageProblem(project, executor, problem, solves, problem.description,
                                        VCPKGProjectSettings.getInstance(project).isAutomaticReloadCMake).toAction() ?: continue
        problem.onOfferResolve?.log(project)
        PackageManagerUtils.makeNotification(project, fix.tooltip, NotificationType.WARNING, listOf(object : DumbAwareAction(fix.text) {
          override fun actionPerformed(e: AnActionEvent) = fix.action()
        }))
      }
    }
  }
}
