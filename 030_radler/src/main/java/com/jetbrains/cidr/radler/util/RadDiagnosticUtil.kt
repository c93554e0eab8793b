package com.jetbrains.cidr.radler.util

import com.jetbrains.rd.platform.diagnostics.ThreadDumpUtil
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.time.Duration
import kotlin.time.TimeSource

suspend fun <T> withBackendThreadDumps(timeoutForDumps: Duration,
                               description: String, block: suspend () -> T) : T =
  coroutineScope {
    val deferredResult = async {
      block()
    }
    val mark = TimeSource.Monotonic.markNow()
    // Request backend thread dumps every time the block runs longer than another timeout period
    while (true) {
      // A timeout yields null and starts another period, so dumps repeat every period until the
      // block finishes; the wait is for completion, so a null result is returned like any other.
      withTimeoutOrNull(timeoutForDumps) {
        deferredResult.join()
      }?.let { return@coroutineScope deferredResult.await() }
      // Elapsed time is measured from one mark taken before the loop, so each dump reports the
      // total running time, not the current period.
      val diagnosticMessage = "$description - ${mark.elapsedNow()} elapsed"
      ThreadDumpUtil.requestBackendThreadDumps(diagnosticMessage)
    }
    @Suppress("UNREACHABLE_CODE")
    error("unreachable: the loop above only ends by returning")
  }
