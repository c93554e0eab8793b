/*
 * Traces the wait for a gutter offset: a span is started, made current for the delegated closure
 * that receives both the span and the deferred offset, and the Int that closure yields is
 * returned.
 */
package com.jetbrains.clion.performanceTesting.commands

import com.jetbrains.performancePlugin.PerformanceTestSpan
import io.opentelemetry.api.trace.StatusCode
import io.opentelemetry.context.Context
import io.opentelemetry.extension.kotlin.asContextElement
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Waits for the first test gutter offset inside a "waitFirstTestGutter" span.
 * The span is marked as failed on any error other than cancellation.
 */
internal class WaitFirstTestGutterCommandDoExecuteGutterOffsetClosure(
  private val gutterOffsetWaiter: CompletableDeferred<Int>
) : suspend (CoroutineScope) -> Int {
  override suspend fun invoke(scope: CoroutineScope): Int {
    val span = PerformanceTestSpan.TRACER.spanBuilder("waitFirstTestGutter").startSpan()
    try {
      // Installing the span as the coroutine's OpenTelemetry context keeps it current across
      // suspensions, so spans started inside the closure nest under it.
      return withContext(
        EmptyCoroutineContext + Context.current().with(span).asContextElement(),
        WaitFirstTestGutterCommandDoExecuteGutterOffsetInvokeSuspendInlinedUseWithScopeDefaultClosure1x1(span, gutterOffsetWaiter)
      )
    }
    catch (ce: CancellationException) {
      throw ce
    }
    catch (ex: Throwable) {
      span.setStatus(StatusCode.ERROR)
      throw ex
    }
    finally {
      // Ends the span on success and on every failure.
      span.end()
    }
  }
}
