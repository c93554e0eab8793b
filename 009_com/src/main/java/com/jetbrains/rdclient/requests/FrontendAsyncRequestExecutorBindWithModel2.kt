/*
 * Bound suspend function reference that forwards each RdResponses value to requestsCompleted on
 * the receiver, so it can be passed wherever a suspend (RdResponses) -> Unit handler is expected.
 */
package com.jetbrains.rdclient.requests

import com.jetbrains.rd.ide.model.RdResponses

import kotlin.jvm.internal.FunctionReferenceImpl

internal class FrontendAsyncRequestExecutorBindWithModel2(receiver: Any?) : FunctionReferenceImpl(2, receiver, FrontendAsyncRequestExecutor::class.java, "requestsCompleted", "requestsCompleted(Lcom/jetbrains/rd/ide/model/RdResponses;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0), suspend (RdResponses) -> Unit {
  override suspend operator fun invoke(p1: RdResponses) = (this.receiver as FrontendAsyncRequestExecutor).requestsCompleted(p1)
}
