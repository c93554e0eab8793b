/*
 * Wraps one step, a forced reload of the project's CMake workspace, which ResolvePackageProblem
 * runs once toolchain and triplet changes are done.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.action

import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspaceReloadTask

class ReloadCMakeAfterVcpkgInstallAction(
    val project: Project,
) {
    fun run() {
        CMakeWorkspace.getInstance(project).scheduleReload(CMakeWorkspaceReloadTask.force())
    }
}
