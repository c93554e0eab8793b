/*
 * Runnable that stops if progress is canceled, otherwise tells the listener generation finished.
 */
package com.jetbrains.cidr.cpp.cmake.workspace

import com.intellij.openapi.progress.ProgressManager

class CMakeWorkspaceDoReloadInlinedRunnableClosure2(private val publisher: CMakeWorkspaceListener) : Runnable {

  override fun run() {
    ProgressManager.checkCanceled()
    publisher.generationFinished()
  }
}
