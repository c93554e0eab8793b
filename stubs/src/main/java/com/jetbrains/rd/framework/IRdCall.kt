// Stand-in for the rd framework's call: a request sent to the other side that answers with a result.
package com.jetbrains.rd.framework

import com.jetbrains.rd.framework.impl.RpcTimeouts
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IScheduler

interface IRdCall<in TReq, out TRes> {
  fun sync(request: TReq, timeouts: RpcTimeouts? = null): TRes
  fun start(lifetime: Lifetime, request: TReq, responseScheduler: IScheduler? = null): IRdTask<TRes>
  fun start(request: TReq, responseScheduler: IScheduler? = null): IRdTask<TRes> = start(Lifetime.Eternal, request, responseScheduler)
  suspend fun startSuspending(lifetime: Lifetime, request: TReq, responseScheduler: IScheduler? = null): TRes
  suspend fun startSuspending(request: TReq, responseScheduler: IScheduler? = null): TRes = startSuspending(Lifetime.Eternal, request, responseScheduler)
}
