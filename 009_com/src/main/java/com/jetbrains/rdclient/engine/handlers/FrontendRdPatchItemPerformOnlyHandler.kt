/*
 * Narrows the patch handler contract to handlers that act only when applied. Calling validate or
 * update logs an error, although validate still returns true. apply checks the context's operation
 * type and passes the item to perform.
 */
package com.jetbrains.rdclient.engine.handlers

import com.intellij.openapi.diagnostic.thisLogger
import com.jetbrains.rd.ide.model.RdPatchItem
import com.jetbrains.rd.ide.model.RdPatchItemVersion
import com.jetbrains.rdclient.requests.PatchItemOperationType

interface FrontendRdPatchItemPerformOnlyHandler<TVersion : RdPatchItemVersion, TItem : RdPatchItem> :
    FrontendRdPatchItemHandler<TVersion, TItem> {
    override fun validate(version: TVersion, context: FrontendRdPatchHandlerContext): Boolean {
        thisLogger().error("validate is not supported to be called for $this")
        return true
    }

    override fun update(version: TVersion, context: FrontendRdPatchHandlerContext) {
        thisLogger().error("update is not supported to be called for $this")
    }

    override fun apply(item: TItem, context: FrontendRdPatchHandlerContext) {
        // Perform runs the handler's action and SoftPerform is a no-op. Any other operation type
        // is logged as an error, and the item is left untouched.
        when (val operation = context.operation) {
            is PatchItemOperationType.Perform -> perform(item, context)
            is PatchItemOperationType.SoftPerform -> {}
            else -> thisLogger().error("item: $item is not expected to be applied by $operation")
        }
    }

    fun perform(item: TItem, context: FrontendRdPatchHandlerContext)
}
