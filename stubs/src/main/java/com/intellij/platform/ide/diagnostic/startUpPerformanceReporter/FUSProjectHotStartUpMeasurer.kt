// Stand-in for the host platform's start-up time statistics: it records the moments it is told of, sending nothing.
package com.intellij.platform.ide.diagnostic.startUpPerformanceReporter

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile

object FUSProjectHotStartUpMeasurer {
  @Volatile var firstOpenedEditor: String? = null
    private set

  @Volatile var noMoreEditorsAt: Long? = null
    private set

  fun firstOpenedEditor(file: VirtualFile, project: Project) {
    if (firstOpenedEditor == null) firstOpenedEditor = file.path
  }

  /** The context that carries the measuring on into coroutines; nothing is measured across them here. */
  fun getContextElementToPass(): kotlin.coroutines.CoroutineContext = kotlin.coroutines.EmptyCoroutineContext

  fun reportNoMoreEditorsOnStartup(nanoTime: Long) {
    noMoreEditorsAt = nanoTime
  }
}
