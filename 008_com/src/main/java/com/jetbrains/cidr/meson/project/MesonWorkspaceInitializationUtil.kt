/*
 * Project helpers: one reads whether the Meson workspace has finished initializing, and the other
 * defers a block until it has, using a new waiter tied to the disposable.
 */
package com.jetbrains.cidr.meson.project

import com.intellij.openapi.Disposable
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.meson.MesonWorkspace

val Project.isMesonWorkspaceInitialized: Boolean get() = MesonWorkspace.getInstance(this).isInitialized

fun Project.runAfterMesonInitialized(disposable: Disposable, block: () -> Unit) =
    MesonWorkspaceInitializationWaiter(this).waitForInitialization(disposable, block)
