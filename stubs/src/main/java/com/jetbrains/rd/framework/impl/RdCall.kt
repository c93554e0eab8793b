// Stand-in for the rd framework's call of a model: answered by the handler set on this side, else it faults
// because no backend is connected.
package com.jetbrains.rd.framework.impl

import com.jetbrains.rd.framework.IRdCall
import com.jetbrains.rd.framework.IRdEndpoint
import com.jetbrains.rd.framework.IRdTask
import com.jetbrains.rd.framework.ISerializer
import com.jetbrains.rd.framework.RdTaskResult
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IScheduler
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class RdCall<TReq, TRes>(val requestSzr: ISerializer<TReq>, val responseSzr: ISerializer<TRes>) : RdBindableBase(), IRdCall<TReq, TRes>, IRdEndpoint<TReq, TRes> {
  @Volatile private var handler: ((Lifetime, TReq) -> RdTask<TRes>)? = null

  override fun set(handler: (Lifetime, TReq) -> RdTask<TRes>) { this.handler = handler }

  /** Whether the other side answers this call: a handler is set. */
  val isBound: Boolean get() = handler != null

  override fun set(cancellationScheduler: IScheduler?, handlerScheduler: IScheduler?, handler: (TReq) -> TRes) {
    this.handler = { _, req -> try { RdTask.fromResult(handler(req)) } catch (e: Throwable) { RdTask.faulted(e) } }
  }

  override fun start(lifetime: Lifetime, request: TReq, responseScheduler: IScheduler?): IRdTask<TRes> {
    val h = handler ?: return RdTask.faulted(IllegalStateException("call is not bound: no backend is connected"))
    return h(lifetime, request)
  }

  override fun sync(request: TReq, timeouts: RpcTimeouts?): TRes {
    val result = start(Lifetime.Eternal, request).result.valueOrNull ?: throw java.util.concurrent.TimeoutException("no answer to the call")
    return result.unwrap()
  }

  override suspend fun startSuspending(lifetime: Lifetime, request: TReq, responseScheduler: IScheduler?): TRes {
    val task = start(lifetime, request, responseScheduler)
    return suspendCancellableCoroutine { cont ->
      task.result.advise(lifetime) {
        when (it) {
          is RdTaskResult.Success -> cont.resume(it.value)
          is RdTaskResult.Fault -> cont.resumeWithException(it.error)
          is RdTaskResult.Cancelled -> cont.cancel()
        }
      }
    }
  }

  override fun deepClone(): RdCall<TReq, TRes> = RdCall(requestSzr, responseSzr)
}
