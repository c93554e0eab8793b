/*
 * Adapts the generic InitializationWaiter to the CompDB workspace. Readiness comes from the
 * workspace's isInitialized flag through the project helper. Notification arrives through a
 * listener on the CIDR workspace topic, and the inherited waitForInitialization uses these two
 * overrides.
 */
package com.jetbrains.cidr.cpp.compdb.project

import com.intellij.openapi.Disposable
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.compdb.CompDBWorkspace
import com.jetbrains.cidr.project.workspace.CidrWorkspaceListener
import com.jetbrains.cidr.project.workspace.ParameterizedCidrWorkspaceListener
import com.jetbrains.cidr.util.InitializationWaiter

internal class CompDBWorkspaceInitializationWaiter(project: Project) : InitializationWaiter(project) {
  override fun isInitialized(): Boolean = project.isCompDBWorkspaceInitialized()

  override fun subscribeToInitialization(project: Project, parentDisposable: Disposable, callBack: () -> Unit) {
    // The connection is never disconnected here, so callBack fires on every CompDBWorkspace
    // initialization event until parentDisposable is disposed.
    project.messageBus.connect(parentDisposable).subscribe(CidrWorkspaceListener.TOPIC,
                                                           object : ParameterizedCidrWorkspaceListener<CompDBWorkspace>(
                                                             CompDBWorkspace::class.java) {
                                                             // Only this CompDBWorkspace-typed hook is
                                                             // overridden, so other workspace types never reach
                                                             // callBack.
                                                             override fun initializedT(workspace: CompDBWorkspace) {
                                                               callBack()
                                                             }
                                                           })
  }
}
