/*
 * Reads an environment on a worker thread while the calling thread polls for cancellation. The
 * worker subtracts the default environment from the file's environment. The caller waits in 500 ms
 * slices and checks the global progress indicator between them. On cancellation the caller cancels
 * the future, stops the pool and rethrows. A worker failure is unwrapped, so an IOException
 * surfaces as itself.
 */
package com.jetbrains.cidr.cpp.toolchains

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.progress.ProgressIndicatorProvider
import com.jetbrains.cidr.system.CidrEnvironmentUtil
import java.io.IOException
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

internal interface CancellableEnvironmentReader {
  @Throws(IOException::class)
  fun readEnvironmentFileCancellable(fileEnvProducer: () -> Map<String, String>, defaultEnvProducer: () -> Map<String, String>): Map<String, String> {
    // Each call creates its own single-thread pool, so a cancellation can stop that pool with
    // shutdownNow without touching other work.
    val executor = Executors.newFixedThreadPool(1)
    val thread = CompletableFuture.supplyAsync(
      {
        Thread.currentThread().name = "env-reader-thread"

        try {
          CidrEnvironmentUtil.subtractEnvironments(fileEnvProducer(), defaultEnvProducer())
        }
        catch (e: IOException) {
          Logger.getInstance(CancellableEnvironmentReader::class.java).warn(e)
          // The supplier cannot throw checked exceptions, so the IOException is wrapped here and
          // unwrapped again in the ExecutionException handler below.
          throw RuntimeException(e)
        }
      }, executor
    )

    var environment: Map<String, String>? = null
    val indicator = ProgressIndicatorProvider.getGlobalProgressIndicator()
    while (environment == null) {
      try {
        indicator?.checkCanceled()
      }
      catch (pce : ProcessCanceledException) {
        Logger.getInstance(CancellableEnvironmentReader::class.java).debug("indicator is cancelled, cancelling future and thread pool")
        thread.cancel(true)
        executor.shutdownNow()
        throw pce
      }

      try {
        // wait in short slices so that cancellation is checked between them
        environment = thread.get(500, TimeUnit.MILLISECONDS)
      }
      catch (ie: InterruptedException) {
        throw RuntimeException(ie)
      }
      catch (ee: ExecutionException) {
        executor.shutdown()
        val cause = ee.cause
        // The worker's wrapped IOException arrives as cause.cause and is rethrown directly; a
        // nested RuntimeException is rethrown instead, and otherwise the outer RuntimeException
        // is.
        if (cause is RuntimeException) {
          if (cause.cause is IOException) {
            throw cause.cause as IOException
          } else {
            throw (cause.cause as? RuntimeException) ?: cause
          }
        }

        throw RuntimeException(ee)
      }
      catch (te: TimeoutException) {
        //do nothing and just repeat the loop
      }
    }

    executor.shutdown()
    return environment
  }
}
