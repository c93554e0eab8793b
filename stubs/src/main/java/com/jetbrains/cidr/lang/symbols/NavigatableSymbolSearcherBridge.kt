// Stand-in for the C/C++ engine's NavigatableSymbolSearcherBridge: finds functions by qualified name through the
// registered searchers; the stand-in has no symbol index of its own, so without one it finds none.
package com.jetbrains.cidr.lang.symbols

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import com.intellij.psi.NavigatablePsiElement

abstract class NavigatableSymbolSearcherBridge {
  abstract fun getNavigatableSymbols(qualifiedSignature: String, project: Project): Array<NavigatablePsiElement>

  /** The signature without its parameter list: `ns::A::f(int)` gives `ns::A::f`. */
  protected fun getStrippedSignature(qualifiedSignature: String): String = qualifiedSignature.substringBefore('(').trim()

  /** The unqualified function name: `ns::A::f(int)` gives `f`. */
  protected fun getFunctionName(qualifiedSignature: String): String = getStrippedSignature(qualifiedSignature).substringAfterLast("::")

  companion object {
    private val EP_NAME = ExtensionPointName.create<NavigatableSymbolSearcherBridge>("cidr.lang.navigatableSymbolSearcher")

    fun getNavigatableSymbols(qualifiedSignature: String, project: Project): Array<NavigatablePsiElement> {
      for (searcher in EP_NAME.extensionList) {
        val found = searcher.getNavigatableSymbols(qualifiedSignature, project)
        if (found.isNotEmpty()) return found
      }
      return arrayOf()
    }
  }
}
