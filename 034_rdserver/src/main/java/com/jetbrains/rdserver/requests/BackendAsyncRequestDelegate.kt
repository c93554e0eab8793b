package com.jetbrains.rdserver.requests

import com.jetbrains.rd.ide.model.RdRequest

/** Runs the client's requests of one kind ([requestClass]) on the backend, inside the patch session's change scope. */
interface BackendAsyncRequestDelegate<T : RdRequest> {
  val requestClass: Class<T>

  val description: String

  fun execute(context: RequestExecutionContext, changeScope: Any, request: T)
}
