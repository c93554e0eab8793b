/*
 * Defines the contract for handlers that process frontend patch items, typed by a version type and
 * an item type, and found through a named extension point. By default, validate accepts, update
 * does nothing, and getActualVersion logs an error and returns null; only apply must be
 * implemented.
 */
package com.jetbrains.rdclient.engine.handlers

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.thisLogger
import com.intellij.openapi.extensions.ExtensionPointName
import com.jetbrains.rd.ide.model.RdPatchItem
import com.jetbrains.rd.ide.model.RdPatchItemVersion

interface FrontendRdPatchItemHandler<TVersion : RdPatchItemVersion, TItem : RdPatchItem> {
    fun validate(version: TVersion, context: FrontendRdPatchHandlerContext): Boolean {
        return true
    }

    fun update(version: TVersion, context: FrontendRdPatchHandlerContext) {
    }

    fun getActualVersion(version: TVersion, session: ClientAppSession): TVersion? {
        thisLogger().error("getActualVersion for version: $version is not supported by $this")
        return null
    }

    fun apply(item: TItem, context: FrontendRdPatchHandlerContext)

    companion object {
        // The extension point is typed with the base version and item types, so each registered
        // handler is reached through those upper bounds.
        val EP = ExtensionPointName<FrontendRdPatchItemHandler<RdPatchItemVersion, RdPatchItem>>(
            "com.intellij.rd.frontendRdPatchItemHandler"
        )
    }
}
