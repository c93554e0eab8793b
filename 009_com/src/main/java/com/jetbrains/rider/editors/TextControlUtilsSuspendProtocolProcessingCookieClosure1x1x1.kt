/*
 * Asks the session's frontend request executor to synchronize with the patch engine, passing an
 * empty block so the sync is the only effect.
 */
package com.jetbrains.rider.editors

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import kotlinx.coroutines.CoroutineScope

class TextControlUtilsSuspendProtocolProcessingCookieClosure1x1x1(
  private val session: ClientAppSession,
) : suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(scope: CoroutineScope) {
    FrontendAsyncRequestExecutor.getInstance(session).synchronizeWithPatchEngine {}
  }
}
