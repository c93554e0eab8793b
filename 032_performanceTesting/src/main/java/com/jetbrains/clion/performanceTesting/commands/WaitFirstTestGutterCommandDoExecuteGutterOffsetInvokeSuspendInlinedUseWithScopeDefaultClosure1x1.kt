package com.jetbrains.clion.performanceTesting.commands

import io.opentelemetry.api.trace.Span
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope

/**
 * The body run inside the "waitFirstTestGutter" span: waits until the gutter listener completes the offset.
 */
internal class WaitFirstTestGutterCommandDoExecuteGutterOffsetInvokeSuspendInlinedUseWithScopeDefaultClosure1x1(
  private val span: Span,
  private val gutterOffsetWaiter: CompletableDeferred<Int>
) : suspend (CoroutineScope) -> Int {
  override suspend fun invoke(scope: CoroutineScope): Int = gutterOffsetWaiter.await()
}
