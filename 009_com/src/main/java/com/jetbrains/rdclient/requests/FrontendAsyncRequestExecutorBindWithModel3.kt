/*
 * Bound suspend function reference that forwards each RdPatch to backendChanged on the receiver;
 * the receiver must be a FrontendAsyncRequestExecutor, otherwise invoking it throws
 * ClassCastException.
 */
package com.jetbrains.rdclient.requests

import com.jetbrains.rd.ide.model.RdPatch

import kotlin.jvm.internal.FunctionReferenceImpl

internal class FrontendAsyncRequestExecutorBindWithModel3(receiver: Any?) : FunctionReferenceImpl(2, receiver, FrontendAsyncRequestExecutor::class.java, "backendChanged", "backendChanged(Lcom/jetbrains/rd/ide/model/RdPatch;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0), suspend (RdPatch) -> Unit {
  override suspend operator fun invoke(p1: RdPatch) = (this.receiver as FrontendAsyncRequestExecutor).backendChanged(p1)
}
