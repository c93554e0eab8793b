/*
 * Holds a single value and hands that same value back each time it is invoked.
 */
package com.jetbrains.rdclient.actions.cwm

class FrontendAsyncActionHostValueProvider2(private val value: Any?) : () -> Any? {
  override fun invoke(): Any? {
    return value
  }
}
