/*
 * Finds navigation targets for a qualified signature by asking the backend symbols model over the
 * solution's protocol for symbols with the signature's function name. It then wraps each hit's
 * file path and offset in a RadNavigatablePsiElement tagged with the stripped signature, so
 * overloads sharing the name are all returned.
 */
package com.jetbrains.cidr.radler.symbols

import com.intellij.openapi.project.Project
import com.intellij.psi.NavigatablePsiElement
import com.jetbrains.cidr.lang.symbols.NavigatableSymbolSearcherBridge
import com.jetbrains.cidr.radler.psi.RadNavigatablePsiElement
import com.jetbrains.cidr.radler.util.callSomehow
import com.jetbrains.rd.framework.getProtocolOrThrow
import com.jetbrains.rider.model.getRadSymbolsModel
import com.jetbrains.rider.projectView.getSolution

class RadNavigatableSymbolSearcher : NavigatableSymbolSearcherBridge() {
    override fun getNavigatableSymbols(qualifiedSignature: String, project: Project): Array<NavigatablePsiElement> {
        // skip parameter signature, find symbols by the function name
        val type = getStrippedSignature(qualifiedSignature)
        val functionName = getFunctionName(qualifiedSignature)

        // A null result from callSomehow falls through to an empty array, so callers never receive
        // null.
        val symbols =
           callSomehow(getRadSymbolsModel(project.getSolution()).findSymbolsByName, functionName, project.getSolution().getProtocolOrThrow())
        if (symbols != null) {
            // Targets keep the order in which the backend returned the symbols.
            return symbols.map{s -> RadNavigatablePsiElement(type, s.offset, s.filePath)}.toTypedArray()
        }
        return arrayOf()
    }
}
