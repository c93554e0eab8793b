/*
 * Recovers the executor's session state on the EDT: protocol pumping is first allowed under the
 * current modality, then a recovering strategy built for the session runs.
 */
package com.jetbrains.rdclient.requests

import com.intellij.openapi.application.EDT
import com.jetbrains.rdclient.protocol.IPermittedModalities
import com.jetbrains.rdclient.requests.recovering.RecoveringStrategyProvider

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun FrontendAsyncRequestExecutor.recoverState() =
  withContext(Dispatchers.EDT) {
    IPermittedModalities.getInstance().allowPumpProtocolUnderCurrentModality()
    RecoveringStrategyProvider.getInstance()
      .createRecoveringStrategy(session).recover()
  }
