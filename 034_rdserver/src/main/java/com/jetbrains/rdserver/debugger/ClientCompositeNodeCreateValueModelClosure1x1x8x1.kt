/*
 * Passes the debugger's inline-data results on to the client protocol model. Each computed source
 * position is converted with the application session and then handed to the model's computed call,
 * later, on the application's UI thread.
 */
package com.jetbrains.rdserver.debugger

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.util.getApplication
import com.intellij.xdebugger.XSourcePosition
import com.intellij.xdebugger.frame.XInlineDebuggerDataCallback
import com.jetbrains.codeWithMe.model.InlineDebuggerDataCallback

class ClientCompositeNodeCreateValueModelClosure1x1x8x1 internal constructor(
    private val session: ClientProjectSession,
    private val callbackModel: InlineDebuggerDataCallback
) : XInlineDebuggerDataCallback() {
    override fun computed(sourcePosition: XSourcePosition?) {
        // invokeLater moves the conversion and the model call off the caller's thread.
        getApplication().invokeLater {
            // A null position, or one whose conversion yields null, sends nothing.
            val inlineDebuggerData = sourcePosition?.toModel(session.appSession)
                ?: return@invokeLater
            callbackModel.computed.start(inlineDebuggerData)
        }
    }
}
