/*
 * Holds the suspended state of SuspendCall.suspendCall and re-enters it with this continuation
 * when the awaited result arrives.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.jetbrains.thinclient.transport

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Continuation of SuspendCall.suspendCall: keeps its label, last result and spilled input.
private class SuspendCallState(private val outer: SuspendCall, completion: Continuation<Any?>?) :
	ContinuationImpl(completion) {
	var state: Int = 0
	var result: Result<Any?> = Result.success(null)
	var input: Any? = null

	override fun invokeSuspend(result: Result<Any?>): Any? {
		this.result = result
		// Sets the sign bit of the label before re-entering, passing null input since the input
		// lives here.
		this.state = this.state or Int.MIN_VALUE
		return outer.suspendCall(null, this)
	}
}
