// Stand-in for the performance-testing plug-in's PerformanceCommandCoroutineAdapter: a script command written as a
// suspend function, run in a coroutine whose end settles the command's promise.
package com.jetbrains.performancePlugin.commands

import com.intellij.openapi.ui.playback.PlaybackContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.jetbrains.concurrency.AsyncPromise
import org.jetbrains.concurrency.Promise

abstract class PerformanceCommandCoroutineAdapter(text: String, line: Int) : PerformanceCommand(text, line) {
  protected abstract suspend fun doExecute(context: PlaybackContext)

  override fun _execute(context: PlaybackContext): Promise<Any?> {
    val result = AsyncPromise<Any?>()
    CoroutineScope(Dispatchers.Default).launch {
      try {
        doExecute(context)
        result.setResult(null)
      }
      catch (t: Throwable) {
        result.setError(t)
      }
    }
    return result
  }
}
