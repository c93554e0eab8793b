/*
 * Runnable that stops if progress is canceled, otherwise tells the listener files were refreshed
 * after generation.
 */
package com.jetbrains.cidr.cpp.cmake.workspace

import com.intellij.openapi.progress.ProgressManager

class CMakeWorkspaceDoReloadInlinedRunnableClosure3(private val publisher: CMakeWorkspaceListener) : Runnable {
  override fun run() {
    ProgressManager.checkCanceled()
    publisher.filesRefreshedAfterGeneration()
  }
}
