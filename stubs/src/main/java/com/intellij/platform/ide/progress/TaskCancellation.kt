// Stand-in for the host platform's choice whether a person may cancel a progress.
package com.intellij.platform.ide.progress

class TaskCancellation private constructor(val isCancellable: Boolean) {
  companion object {
    @JvmStatic fun nonCancellable(): TaskCancellation = TaskCancellation(false)

    @JvmStatic fun cancellable(): TaskCancellation = TaskCancellation(true)
  }
}
