/*
 * Finds the Objective-C/C++ function definition that encloses an editor offset and returns its
 * resolved qualified name with its 1-based line span. Everything runs inside one read action, in
 * this order: offset to PSI element, up to the enclosing OCFunctionDefinition, then its symbol,
 * then the full name. If any step yields nothing, the result is null.
 */
package com.jetbrains.cidr.lang

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.util.Computable
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiElement
import com.intellij.psi.util.PsiTreeUtil
import com.jetbrains.cidr.cpp.actions.CLionShowAssemblyFuncInfoProvider
import com.jetbrains.cidr.lang.psi.OCFunctionDefinition
import com.jetbrains.cidr.lang.symbols.OCResolveContext
import kotlin.ranges.IntRange

class OCShowAssemblyFuncInfoProvider : CLionShowAssemblyFuncInfoProvider {
  override fun getFuncInfo(editor: Editor, offset: Int): CLionShowAssemblyFuncInfoProvider.FuncInfo? {
    // With no project there is no PSI to inspect, so null is returned before the read lock is
    // taken.
    val project = editor.project ?: return null
    return ApplicationManager.getApplication().runReadAction(Computable<CLionShowAssemblyFuncInfoProvider.FuncInfo?> {
      val document = editor.document
      val psiFile = PsiDocumentManager.getInstance(project).getPsiFile(document)
      // Cancellation while locating the element is caught and treated as no element, so the
      // provider returns null instead of passing the exception on.
      val element: PsiElement? = try {
        psiFile?.findElementAt(offset)
      }
      catch (ignored: ProcessCanceledException) {
        null
      }
      val baseFunction = element?.let { PsiTreeUtil.getParentOfType(it, OCFunctionDefinition::class.java) } ?: return@Computable null
      val symbol = baseFunction.symbol ?: return@Computable null
      val context: OCResolveContext = OCResolveContext.forSymbol(symbol, project)
      val fullName: String = symbol.getResolvedQualifiedName(context)?.getFullName(context) ?: return@Computable null
      // The span covers the whole definition, from the line of its start offset to the line of its
      // end offset.
      val textRange: TextRange = baseFunction.textRange
      val startLineNumber: Int = document.getLineNumber(textRange.startOffset)
      // Document lines are 0-based. Start and end both become 1-based, e.g.
      // 0-based lines 9–14 give IntRange(10, 15).
      val endLineNumber: Int = document.getLineNumber(textRange.endOffset)
      CLionShowAssemblyFuncInfoProvider.FuncInfo(fullName, IntRange((startLineNumber + 1), (endLineNumber + 1)))
    })
  }
}
