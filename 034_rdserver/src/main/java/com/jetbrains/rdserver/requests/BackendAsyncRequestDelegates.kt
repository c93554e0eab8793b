package com.jetbrains.rdserver.requests

import com.intellij.openapi.extensions.ExtensionPointName
import com.jetbrains.rd.ide.model.RdRequest

/** The registered request delegates, found by the kind of request. */
object BackendAsyncRequestDelegates {
  val EP: ExtensionPointName<BackendAsyncRequestDelegate<*>> = ExtensionPointName("com.jetbrains.rdserver.asyncRequestDelegate")

  @Suppress("UNCHECKED_CAST")
  fun getDelegate(request: RdRequest): BackendAsyncRequestDelegate<RdRequest>? =
    EP.extensionList.firstOrNull { it.requestClass.isInstance(request) } as BackendAsyncRequestDelegate<RdRequest>?
}
