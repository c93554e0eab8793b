/*
 * Runs a check in three phases sharing one StateT value: prepareOnAWT builds it, runInBackground
 * processes it on Dispatchers.Default while an animated progress icon shows, and applyOnAWT
 * consumes it once the icon is cleared.
 */
package com.jetbrains.cidr.cpp.toolchains

import com.intellij.openapi.progress.checkCanceled
import com.intellij.platform.util.coroutines.sync.OverflowSemaphore
import com.intellij.ui.AnimatedIcon
import javax.swing.Icon
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlin.time.DurationUnit
import kotlin.time.toDuration

abstract class Checker<StateT>(internal val name: String) {

  // Only one check runs at a time; a newer request replaces a waiting one
  private val semaphore = OverflowSemaphore(1, BufferOverflow.DROP_OLDEST)

  /**
   * No-op by default; run passes an animated icon before the background phase and null after it.
   */
  open fun setProgressIcon(icon: Icon?) {}

  suspend fun run() {
    semaphore.withPermit {
      // Waits 300 ms inside the permit, then checkCanceled ends the run if it was cancelled
      // meanwhile, so a burst of requests does no work.
      delay(300.toDuration(DurationUnit.MILLISECONDS))
      checkCanceled()
      val state = prepareOnAWT()
      setProgressIcon(AnimatedIcon.Default())
      withContext(Dispatchers.Default) {
        runInBackground(state)
      }
      setProgressIcon(null)
      applyOnAWT(state)
    }
  }

  abstract fun prepareOnAWT(): StateT

  abstract fun runInBackground(state: StateT)

  abstract fun applyOnAWT(state: StateT)
}
