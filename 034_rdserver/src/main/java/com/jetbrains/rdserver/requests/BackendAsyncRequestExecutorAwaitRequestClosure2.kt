package com.jetbrains.rdserver.requests

/** True once the request [requestId] (or a later one) has been processed. */
internal class BackendAsyncRequestExecutorAwaitRequestClosure2(private val requestId: Long) : suspend (Long) -> Boolean {
  override suspend fun invoke(lastProcessed: Long): Boolean = lastProcessed >= requestId
}
