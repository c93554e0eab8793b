/*
 * Adapts the profiler's symbol lookup to C/C++ code by passing a qualified signature and project
 * straight to the language bridge and returning the navigatable PSI elements it yields.
 */
package com.intellij.clion.profiling.profiler

import com.intellij.openapi.project.Project
import com.intellij.profiler.clion.NavigatableSymbolSearcher
import com.intellij.psi.NavigatablePsiElement
import com.jetbrains.cidr.lang.symbols.NavigatableSymbolSearcherBridge

class CppNavigatableSymbolSearcher : NavigatableSymbolSearcher() {
  override fun doFindNavigatableSymbols(qualifiedSignature: String, project: Project): Array<NavigatablePsiElement> {
    return NavigatableSymbolSearcherBridge.getNavigatableSymbols(qualifiedSignature, project)
  }
}
