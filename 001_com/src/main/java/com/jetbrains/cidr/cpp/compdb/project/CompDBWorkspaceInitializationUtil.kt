/*
 * Project helpers: one reads the CompDB workspace's isInitialized flag, and the other passes a
 * block to a new CompDBWorkspaceInitializationWaiter tied to the given disposable.
 */
@file:JvmName("CompDBWorkspaceInitializationUtil")

package com.jetbrains.cidr.cpp.compdb.project

import com.intellij.openapi.Disposable
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.compdb.CompDBWorkspace

internal fun Project.isCompDBWorkspaceInitialized(): Boolean {
  return CompDBWorkspace.getInstance(this).isInitialized
}

internal fun Project.runAfterCompDBInitialized(disposable: Disposable, block: () -> Unit) {
  CompDBWorkspaceInitializationWaiter(this).waitForInitialization(disposable, block)
}
