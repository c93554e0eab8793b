/*
 * Runs the wrapped callback with the thread context reset, restoring it when the use block closes.
 */
package com.jetbrains.cidr.cpp.cmake.workspace

import com.intellij.concurrency.ThreadContext

class CMakeWorkspaceRefreshGeneratedDirsLambdaInlinedRunnableClosure17x1(private val callback: Runnable) : Runnable {
  override fun run() {
    ThreadContext.resetThreadContext().use {
      callback.run()
    }
  }
}
