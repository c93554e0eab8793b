/*
 * Filters and orders debugger local variables by where each one is declared relative to the
 * current source position. The callable suspend block first finds the document for the position,
 * then sends one resolve request per variable to the host model. It awaits the replies in list
 * order. Variables declared at or after the current offset are dropped, and the rest are sorted by
 * declaration offset, with `this` first.
 */
package com.jetbrains.rider.cpp.debugger

import com.intellij.openapi.application.readAction
import com.intellij.openapi.fileEditor.impl.FileDocumentManagerBase
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.xdebugger.XSourcePosition
import com.jetbrains.cidr.execution.debugger.backend.LLValue
import com.jetbrains.rd.framework.util.asCompletableFuture
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.threading.SynchronousScheduler
import com.jetbrains.rdclient.document.getDocumentId
import com.jetbrains.rider.model.ResolveLocalSymbolArg
import com.jetbrains.rider.model.ResolveLocalSymbolResult
import com.jetbrains.rider.model.psiDebuggerHostModel
import com.jetbrains.rider.projectView.solution
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.future.await
import java.util.concurrent.CompletableFuture

internal class RiderCppDebuggerTypesHelperFilterLocalVariablesClosure3(
    private val helper: RiderCppDebuggerTypesHelper,
    private val vars: List<LLValue>,
    private val lifetime: Lifetime,
    private val position: XSourcePosition,
    private val virtualFile: VirtualFile
) : suspend (CoroutineScope) -> List<LLValue> {

    override suspend fun invoke(scope: CoroutineScope): List<LLValue> {
        // Document lookup runs inside a read action; a missing document fails with the file's
        // path, validity and binary status.
        val document = readAction { helper.documentManager.getDocument(position.file) } ?: error("Failed to get document for ${virtualFile.path} (valid: ${virtualFile.isValid}, binary: ${FileDocumentManagerBase.isBinaryWithoutDecompiler(virtualFile)})")
        val documentId = checkNotNull(document.getDocumentId(helper.project))
        val sessionId = CppDebugSessionData.getSessionId(helper.getProcess())

        val psiDebuggerHostModel = helper.project.solution.psiDebuggerHostModel

        val symbolResolveRequests = ArrayList<CompletableFuture<ResolveLocalSymbolResult?>>()
        for (v in vars) {
            // Every request is started before any is awaited, so they are in flight together. Each
            // is bound to the given lifetime.
            val resolveRequest = psiDebuggerHostModel.resolveLocalSymbol.start(
                lifetime,
                ResolveLocalSymbolArg(documentId, position.offset, v.name, sessionId),
                SynchronousScheduler
            ).asCompletableFuture()
            symbolResolveRequests.add(resolveRequest)
        }
        // With the flag on, unresolved variables get Int.MAX_VALUE, which is never below the
        // position, so they are dropped. With it off, MIN_VALUE + 1 keeps them and sorts them
        // right after `this`.
        val unresolvedVarOffset = if (Registry.get("cidr.debugger.nova.hideUnresolvedLocalVariables").asBoolean()) Int.MAX_VALUE else Int.MIN_VALUE + 1
        val varWithOffset =
            vars.indices.mapNotNull { idx ->
                val v = vars[idx]
                val symbolResult = symbolResolveRequests[idx].await()
                // A null result only marks the value invalid; whether it survives depends on the
                // offset chosen below.
                if (symbolResult == null) v.setValid(false)
                // Add a special offset for `this`, if it even exists, so we can move it at the top.
                val declOffset: Int = when {
                    v.name == "this" -> Int.MIN_VALUE
                    else -> symbolResult?.declarationOffset ?: unresolvedVarOffset
                }
                // With position 120, a declaration at 80 is kept and one at 150 is dropped.
                if (declOffset < position.offset) Pair(v, declOffset) else null
            }.toMutableList()
        // sortBy is stable, so variables with equal offsets keep their debugger order.
        varWithOffset.sortBy { (_, offset) -> offset }

        return varWithOffset.map { (v, _) -> v }
    }
}
