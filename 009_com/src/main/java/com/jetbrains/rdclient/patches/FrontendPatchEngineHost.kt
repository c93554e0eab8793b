/*
 * Connects a per-session patch engine to the request pipeline. The engine gets sendPatch as its
 * callback. Each patch it emits is wrapped in an apply-patch request and submitted to the
 * session's asynchronous request executor.
 */
package com.jetbrains.rdclient.patches

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.service
import com.jetbrains.rd.ide.model.RdPatch
import com.jetbrains.rd.ide.requests.PatchEngineHost
import com.jetbrains.rd.ide.requests.RdPatchEngine
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rdclient.requests.FrontendApplyPatchRequest
import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor

class FrontendPatchEngineHost(private val session: ClientAppSession) : LifetimedService(), PatchEngineHost {
  companion object {
    fun getInstance(session: ClientAppSession): FrontendPatchEngineHost =
      session.service<FrontendPatchEngineHost>()
  }

  /**
   * The engine and the executor below are both bound to the same client session.
   */
  override val engine: RdPatchEngine = RdPatchEngine(session, ::sendPatch)
  private val requestExecutor = FrontendAsyncRequestExecutor.getInstance(session)

  private fun sendPatch(patch: RdPatch) {
    requestExecutor.submitRequest(FrontendApplyPatchRequest(patch, session, null))
  }
}
