package com.jetbrains.rdclient.requests

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.util.registry.Registry

/** How the request executor sends requests: whether it may send several that allow it in one batch. */
@Service(Service.Level.APP)
class FrontendAsyncRequestExecutorBehaviour {
  fun supportBatching(): Boolean = Registry.`is`("rdclient.requests.batching", true)

  companion object {
    fun getInstance(): FrontendAsyncRequestExecutorBehaviour = service()
  }
}
