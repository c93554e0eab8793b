// Stand-in for the host platform's telemetry helper: runs a suspend block inside a started span made current.
package com.intellij.platform.diagnostic.telemetry.helpers

import io.opentelemetry.api.trace.Span
import io.opentelemetry.api.trace.SpanBuilder
import io.opentelemetry.api.trace.StatusCode
import io.opentelemetry.context.Context
import io.opentelemetry.extension.kotlin.asContextElement
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import kotlin.coroutines.cancellation.CancellationException

/** The span ends when the block does; a failure other than cancellation marks it as an error. */
suspend fun <T> SpanBuilder.useWithScope(operation: suspend CoroutineScope.(Span) -> T): T {
  val span = startSpan()
  try {
    return withContext(Context.current().with(span).asContextElement()) { operation(span) }
  }
  catch (e: CancellationException) {
    throw e
  }
  catch (e: Throwable) {
    span.setStatus(StatusCode.ERROR)
    throw e
  }
  finally {
    span.end()
  }
}
