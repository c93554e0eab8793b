// Stand-in for the frontend's synchronous protocol calls: the call's answer, or null when none comes in time.
package com.jetbrains.rdclient.util.idea

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.IRdCall
import com.jetbrains.rd.framework.impl.RpcTimeouts
import com.jetbrains.rd.util.lifetime.Lifetime
import java.util.concurrent.TimeoutException

/** Sends [request] and waits for the answer; [withAwaitLifetime] is given the lifetime of the wait. */
fun <TReq, TRes> IRdCall<TReq, TRes>.callSynchronously(
  p1: TReq,
  protocol: IProtocol,
  lifetime: Lifetime = Lifetime.Eternal,
  timeouts: RpcTimeouts = RpcTimeouts.default,
  withAwaitLifetime: (Lifetime) -> Unit = {},
): TRes? {
  if (!lifetime.isAlive) return null
  val wait = lifetime.createNested()
  try {
    withAwaitLifetime(wait)
    return sync(p1, timeouts)
  }
  catch (e: TimeoutException) {
    return null
  }
  finally {
    wait.terminate()
  }
}

@JvmName("callSynchronouslyOf")
fun <TReq, TRes> callSynchronously(
  call: IRdCall<TReq, TRes>,
  request: TReq,
  protocol: IProtocol,
  lifetime: Lifetime = Lifetime.Eternal,
  timeouts: RpcTimeouts = RpcTimeouts.default,
): TRes? = call.callSynchronously(request, protocol, lifetime, timeouts)
