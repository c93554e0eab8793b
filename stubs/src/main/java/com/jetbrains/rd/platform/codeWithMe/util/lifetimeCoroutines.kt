// Stand-in for the remote-development helper that runs a coroutine for a lifetime and, when the lifetime ends,
// cancels it softly: the termination action runs, then the job gets the timeout to finish before it is waited on.
package com.jetbrains.rd.platform.codeWithMe.util

import com.jetbrains.rd.util.lifetime.Lifetime
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.time.Duration

fun Lifetime.launchAndJoinOnTerminationWithSoftCancellation(
  name: String,
  timeout: Duration,
  onTermination: (Job) -> Unit,
  dispatcher: CoroutineDispatcher,
  block: suspend CoroutineScope.() -> Unit,
): Job {
  val job = coroutineScope.launch(dispatcher, block = block)
  onTerminationIfAlive {
    onTermination(job)
    runBlocking { withTimeoutOrNull(timeout) { job.join() } }
  }
  return job
}
