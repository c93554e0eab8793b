// Stand-in for the rd framework's helpers that start a call and act on its successful result.
package com.jetbrains.rd.framework.impl

import com.jetbrains.rd.framework.IRdCall
import com.jetbrains.rd.framework.RdTaskResult
import com.jetbrains.rd.util.lifetime.Lifetime

fun <TReq, TRes> IRdCall<TReq, TRes>.startAndAdviseSuccess(lifetime: Lifetime, request: TReq, onSuccess: (TRes) -> Unit) {
  start(lifetime, request).result.advise(lifetime) { if (it is RdTaskResult.Success) onSuccess(it.value) }
}

fun <TReq, TRes> IRdCall<TReq, TRes>.startAndAdviseSuccess(request: TReq, onSuccess: (TRes) -> Unit) =
  startAndAdviseSuccess(Lifetime.Eternal, request, onSuccess)
