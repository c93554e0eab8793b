/*
 * Handles a patch item that turns speculative execution on or off for a whole session. It copies
 * the item's flag into that session's asynchronous request executor. Through the perform-only
 * base, this happens only for a Perform operation.
 */
package com.jetbrains.rdclient.engine.handlers

import com.intellij.openapi.diagnostic.logger
import com.jetbrains.rd.ide.model.RdPatchItemVersion
import com.jetbrains.rd.ide.model.RdSwitchGlobalSpeculativeExecution
import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor

private val logger = logger<FrontendSwitchGlobalSpeculativeExecutionHandler>()

class FrontendSwitchGlobalSpeculativeExecutionHandler :
    FrontendRdPatchItemPerformOnlyHandler<RdPatchItemVersion, RdSwitchGlobalSpeculativeExecution> {
    override fun perform(item: RdSwitchGlobalSpeculativeExecution, context: FrontendRdPatchHandlerContext) {
        // Checking the trace level first means the message string is built only when tracing is
        // on.
        if (logger.isTraceEnabled)
            logger.trace("Applying switch global speculative execution step: ${item.enabled} with operation type ${context.operation}")
        FrontendAsyncRequestExecutor.getInstance(context.session).speculativeExecutionEnabled = item.enabled
    }
}
