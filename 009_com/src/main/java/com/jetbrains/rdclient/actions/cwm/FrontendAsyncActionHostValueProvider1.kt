/*
 * Wraps one fixed value as a no-argument function that returns it on every call.
 */
package com.jetbrains.rdclient.actions.cwm

class FrontendAsyncActionHostValueProvider1(private val value: Any?) : () -> Any? {
  override fun invoke(): Any? {
    return value
  }
}
