/*
 * Lets a command run its suspending body as a coroutine bound to the project lifetime and return a
 * Promise of that coroutine's result.
 */
package com.jetbrains.rider.command

import com.intellij.openapi.application.EDT
import com.intellij.openapi.diagnostic.thisLogger
import com.intellij.openapi.rd.util.toPromise
import com.intellij.openapi.ui.playback.PlaybackContext
import com.jetbrains.rd.framework.util.startAsync
import com.jetbrains.rd.platform.util.lifetime
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.yield
import org.jetbrains.concurrency.Promise

interface RiderAbstractCoroutineCommand {
  fun executeAsync(context: PlaybackContext, executeInAwt: Boolean): Promise<Any?> {
    val dispatcher = if (executeInAwt) Dispatchers.EDT else Dispatchers.IO;
    // UNDISPATCHED runs executeSuspending on the calling thread until its first suspension. Later
    // resumptions use EDT when executeInAwt is true and IO otherwise.
    val job = context.project.lifetime.startAsync(dispatcher, CoroutineStart.UNDISPATCHED) {
      try {
        executeSuspending(context)
        yield()
      }
      catch (e: Throwable) {
        thisLogger().error(e)
        // Rethrowing after logging makes the returned promise fail instead of appearing
        // successful.
        throw e
      }
    }
    return job.toPromise()
  }

  suspend fun executeSuspending(context: PlaybackContext)
}
