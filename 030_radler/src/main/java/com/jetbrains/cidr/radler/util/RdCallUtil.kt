/*
 * Chooses how to perform an rd protocol call based on the calling thread. On the dispatch thread
 * it blocks in callSynchronously using the given protocol. On any other thread it uses
 * callWithCancellation. The function-form overload delegates to the extension and suppresses the
 * deprecation warning, so callers can pass the call as an argument.
 */
package com.jetbrains.cidr.radler.util

import com.intellij.util.application
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.platform.util.callWithCancellation
import com.jetbrains.rdclient.util.idea.callSynchronously

@Deprecated("""
  This method is very dangerous and should be avoided by any means.
  It freezes the UI when called on EDT until the protocol call is finished.

  PLEASE, PLEASE, PLEASE, DO NOT USE IT!

  Consider the following instead:
  1. If you are sure your code is *not* running on EDT, please use `com.jetbrains.rd.platform.util.callWithCancellation` instead. It's a safe alternative to use on BGT.

  2. If you are sure your code must be running on EDT:
     - Consider refactoring it somehow - turn into suspend function and use `startSuspending`, or move your operation to background thread.
     - You can use `callSynchronously` in test code or scenarios where UI freezes are acceptable.
     - Otherwise, you still can use `callSynchronously` but *you are responsible for UI freezes*.
     
  3. If you code can be run both on EDT and BGT, handle both cases explicitly carefully considering what's written above.

""")
/**
 * p1 is the request value sent through the call.
 */
fun <TData, TResult> RdCall<TData, TResult>.callSomehow(p1: TData, protocol: IProtocol): TResult? {
    // The protocol argument is used only on this dispatch-thread branch; the background branch
    // ignores it.
    return if (application.isDispatchThread) callSynchronously(p1, protocol)
    else callWithCancellation(p1)
}

/** The same call, with the call given as the first argument. */
@Suppress("DEPRECATION")
@JvmName("callSomehowOf")
fun <TData, TResult> callSomehow(call: RdCall<TData, TResult>, p1: TData, protocol: IProtocol): TResult? = call.callSomehow(p1, protocol)
