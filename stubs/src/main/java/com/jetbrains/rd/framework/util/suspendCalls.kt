// Stand-in for the rd framework's coroutine helpers for calls and lifetimes.
package com.jetbrains.rd.framework.util

import com.jetbrains.rd.framework.IRdEndpoint
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IScheduler
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking

fun <TReq, TRes> IRdEndpoint<TReq, TRes>.setSuspend(cancellationScheduler: IScheduler? = null, handlerScheduler: IScheduler? = null,
                                                   handler: suspend (Lifetime, TReq) -> TRes) {
  set(cancellationScheduler, handlerScheduler) { req -> runBlocking { handler(Lifetime.Eternal, req) } }
}

fun <T> Lifetime.startAsync(context: kotlin.coroutines.CoroutineContext, start: CoroutineStart = CoroutineStart.DEFAULT, block: suspend CoroutineScope.() -> T): Deferred<T> =
  coroutineScope.async(context, start, block)
