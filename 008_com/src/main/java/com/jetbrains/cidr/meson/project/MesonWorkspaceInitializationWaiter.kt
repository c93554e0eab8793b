/*
 * Adapts the generic InitializationWaiter to Meson workspaces. The readiness check reads the
 * workspace's own initialized flag. The subscription listens on the project message bus for the
 * workspace-initialized event and runs the callback when a MesonWorkspace reports it.
 */
package com.jetbrains.cidr.meson.project

import com.intellij.openapi.Disposable
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.meson.MesonWorkspace
import com.jetbrains.cidr.project.workspace.CidrWorkspaceListener
import com.jetbrains.cidr.project.workspace.ParameterizedCidrWorkspaceListener
import com.jetbrains.cidr.util.InitializationWaiter

internal class MesonWorkspaceInitializationWaiter(project: Project) : InitializationWaiter(project) {
    override fun isInitialized(): Boolean = project.isMesonWorkspaceInitialized

    override fun subscribeToInitialization(project: Project, parentDisposable: Disposable, callBack: () -> Unit) {
        // The connection belongs to parentDisposable, so the subscription ends when that
        // disposable is disposed.
        val connection = project.messageBus.connect(parentDisposable)
        connection.subscribe(CidrWorkspaceListener.TOPIC, object : ParameterizedCidrWorkspaceListener<MesonWorkspace>(MesonWorkspace::class.java) {
            override fun initializedT(workspace: MesonWorkspace) = callBack()
        })
    }
}
