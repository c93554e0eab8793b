// Stand-in for the rd framework's call end that answers requests with a handler.
package com.jetbrains.rd.framework

import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IScheduler

interface IRdEndpoint<TReq, TRes> {
  fun set(handler: (Lifetime, TReq) -> RdTask<TRes>)
  fun set(cancellationScheduler: IScheduler? = null, handlerScheduler: IScheduler? = null, handler: (TReq) -> TRes)
}
