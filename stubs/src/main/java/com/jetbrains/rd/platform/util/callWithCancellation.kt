// Stand-in for the rd platform's blocking call that the caller's progress can cancel.
package com.jetbrains.rd.platform.util

import com.intellij.openapi.progress.ProgressManager
import com.jetbrains.rd.framework.IRdCall

/** Calls the backend and waits for its answer, checking for the caller's cancellation first. */
fun <TReq, TRes> IRdCall<TReq, TRes>.callWithCancellation(p1: TReq): TRes {
  ProgressManager.checkCanceled()
  return sync(p1)
}
