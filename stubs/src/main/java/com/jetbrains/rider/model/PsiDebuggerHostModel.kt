// Stand-in for the rd protocol model of the backend's C/C++ debugger support: resolves a debugger's local variable
// to its declaration in the source. A backend answers the call; with none connected it faults.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.ide.model.RdDocumentId
import com.jetbrains.rd.ide.model.Solution
import com.jetbrains.rdserver.core.NoWireSerializer

data class ResolveLocalSymbolArg(val documentId: RdDocumentId, val offset: Int, val name: String, val sessionId: Int)

data class ResolveLocalSymbolResult(val declarationOffset: Int)

class PsiDebuggerHostModel {
  val resolveLocalSymbol: RdCall<ResolveLocalSymbolArg, ResolveLocalSymbolResult?> = RdCall(NoWireSerializer(), NoWireSerializer())
}

val Solution.psiDebuggerHostModel: PsiDebuggerHostModel get() = extModel(PsiDebuggerHostModel::class.java) { PsiDebuggerHostModel() }
