// Stand-in for the host platform's suspending handler of a call: each request is answered by a coroutine on the UI
// thread, under the client id that was current when the handler was set.
package com.intellij.openapi.rd.util

import com.intellij.codeWithMe.ClientId
import com.intellij.codeWithMe.asContextElement
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.util.lifetime.Lifetime

fun <TReq, TRes> RdCall<TReq, TRes>.setSuspendPreserveClientId(handler: suspend (Lifetime, TReq) -> TRes) {
  val clientId = ClientId.current
  set { lifetime, request ->
    val task = RdTask<TRes>()
    lifetime.launchOnUi(clientId.asContextElement()) {
      try {
        task.set(handler(lifetime, request))
      }
      catch (t: Throwable) {
        task.fault(t)
      }
    }
    task
  }
}
