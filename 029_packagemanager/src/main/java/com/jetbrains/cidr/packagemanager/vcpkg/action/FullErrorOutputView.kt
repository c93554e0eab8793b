/*
 * Defines an action that can run while indexes are still being built. When triggered, it asks the
 * project's console service for the console of one vcpkg package manager. It then calls
 * restoreExecutionId on that console with the execution id captured when the action was created.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.action

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.components.service
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.packagemanager.bundle.PackageManagerBundle
import com.jetbrains.cidr.packagemanager.vcpkg.VCPKGPackageManager
import com.jetbrains.cidr.packagemanager.vcpkg.service.PackageManagerConsolesService

class FullErrorOutputView {

    class FullErrorOutputViewAction(
        private val packageManager: VCPKGPackageManager,
        private val executionId: Long,
        val project: Project,
    ) : DumbAwareAction(PackageManagerBundle.message("full.error.output.view.action.name")) {
        override fun actionPerformed(e: AnActionEvent) {
            // The service and console are looked up each time the action fires, not when it is
            // built, so the console used is whatever the service returns at click time.
            project.service<PackageManagerConsolesService>().getConsole(packageManager)
                .restoreExecutionId(executionId)
        }
    }
}
