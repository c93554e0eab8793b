/*
 * Builds the structure-view tree for a Meson file: the root wraps the file, and its children are
 * the function calls found anywhere inside it that pass a filter. Labels and icons come from
 * toItemPresentation, and navigation goes straight to the wrapped PSI element. Only a file yields
 * candidates, so every child is a leaf.
 */
package com.jetbrains.cidr.meson.editor.structure

import com.intellij.ide.projectView.PresentationData
import com.intellij.ide.structureView.StructureViewTreeElement
import com.intellij.ide.util.treeView.smartTree.TreeElement
import com.intellij.navigation.ItemPresentation
import com.intellij.psi.NavigatablePsiElement
import com.intellij.psi.util.PsiTreeUtil
import com.jetbrains.cidr.meson.MesonUtil
import com.jetbrains.cidr.meson.psi.MesonElement
import com.jetbrains.cidr.meson.psi.MesonFile
import com.jetbrains.cidr.meson.psi.MesonFunctionExpression

class MesonStructureViewElement(private val psiArg: NavigatablePsiElement) : StructureViewTreeElement {

    override fun getPresentation(): ItemPresentation {
        // Falls back to an empty presentation when the wrapped element is not a MesonElement.
        return value?.toItemPresentation() ?: PresentationData()
    }

    override fun getChildren(): Array<TreeElement> {
        // collectElementsOfType walks the whole subtree, so calls nested inside other expressions
        // or blocks are listed as well as top-level statements.
        val candidates = when (psiArg) {
            is MesonFile -> PsiTreeUtil.collectElementsOfType(psiArg, MesonFunctionExpression::class.java)
            else -> emptyList()
        }
        return candidates
                .filter { canShowInStructureView(it) }
                .map<_, TreeElement> { MesonStructureViewElement(it as NavigatablePsiElement) }
                .toTypedArray()
    }

    override fun getValue() = psiArg as? MesonElement
    override fun navigate(requestFocus: Boolean) = psiArg.navigate(requestFocus)
    override fun canNavigate() = psiArg.canNavigate()
    override fun canNavigateToSource() = psiArg.canNavigateToSource()

    private fun canShowInStructureView(elem: MesonElement): Boolean {
        return elem is MesonFunctionExpression && shouldShowFunction(elem)
    }

    // Options files list named options; build files list named targets and dependencies
    private fun shouldShowFunction(expr: MesonFunctionExpression): Boolean {
        return when {
            MesonUtil.isMesonOptionsFile(expr.containingFile.virtualFile) ->
                if (expr.isFunction("option")) {
                    // The call is hidden when its first argument is missing, is not a string
                    // literal, or is an empty string; presentableName's !! relies on this check.
                    expr.getFirstArgumentAsString()?.isNotEmpty() ?: false
                } else false
            else -> if (expr.getTargetType() != null || expr.isFunction("dependency")) {
                expr.getFirstArgumentAsString()?.isNotEmpty() ?: false
            } else false
        }
    }
}
