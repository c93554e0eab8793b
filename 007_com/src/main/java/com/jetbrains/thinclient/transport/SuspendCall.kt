package com.jetbrains.thinclient.transport

import kotlin.coroutines.Continuation

/** A call of the transport that may suspend: it resumes through its continuation, or returns its result at once. */
internal abstract class SuspendCall {
  abstract fun suspendCall(input: Any?, continuation: Continuation<Any?>): Any?
}
