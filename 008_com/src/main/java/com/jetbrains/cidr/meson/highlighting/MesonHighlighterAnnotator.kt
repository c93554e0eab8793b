/*
 * Colors Meson identifiers by their role in the syntax tree: called function names, method names,
 * and keys in key-value items or keyword arguments. annotate checks three cases in order and stops
 * at the first match. It passes the chosen color key to highlight, which adds an informational
 * annotation that carries only text attributes. Being DumbAware, it also runs while indexes are
 * being built.
 */
package com.jetbrains.cidr.meson.highlighting

import com.intellij.lang.annotation.AnnotationHolder
import com.intellij.lang.annotation.Annotator
import com.intellij.lang.annotation.HighlightSeverity
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.project.DumbAware
import com.intellij.psi.PsiElement
import com.intellij.psi.util.elementType
import com.jetbrains.cidr.meson.colors.MesonColor
import com.jetbrains.cidr.meson.psi.KeyValueItem
import com.jetbrains.cidr.meson.psi.KeywordArgument
import com.jetbrains.cidr.meson.psi.MesonExpression
import com.jetbrains.cidr.meson.psi.MesonFunctionExpression
import com.jetbrains.cidr.meson.psi.MesonMethodExpression
import com.jetbrains.cidr.meson.psi.MesonTokenTypes

class MesonHighlighterAnnotator : Annotator, DumbAware {
    override fun annotate(element: PsiElement, holder: AnnotationHolder) {
        // Only the ID token that is the call's own identifier qualifies, not its arguments. A call
        // whose function expression sits directly inside a method expression gets the method
        // color.
        if (element.elementType == MesonTokenTypes.ID && (element.parent as? MesonFunctionExpression)?.functionIdentifier == element) {
            if (element.parent.parent is MesonMethodExpression) {
                highlight(holder, MesonColor.METHOD_CALL.textAttributesKey)
            } else {
                highlight(holder, MesonColor.FUNCTION_CALL.textAttributesKey)
            }
            return
        }

        // Any expression in the key position of a key-value item gets the key color, not just
        // identifiers.
        if (element is MesonExpression && (element.parent as? KeyValueItem)?.key == element) {
            highlight(holder, MesonColor.KEY.textAttributesKey)
            return
        }

        if (element.elementType == MesonTokenTypes.ID && (element.parent as? KeywordArgument)?.keyIdentifier == element) {
            highlight(holder, MesonColor.KEY.textAttributesKey)
            return
        }
    }
    private fun highlight(holder: AnnotationHolder, textAttributesKey: TextAttributesKey) {
        // Only in unit tests: the annotation message carries the short name of the attributes key.
        if (ApplicationManager.getApplication().isUnitTestMode) {
            // The message is the part of externalName after its last dot, so a name A.KEY gives
            // KEY. With no dot, lastIndexOf returns -1 and the whole name is used.
            holder.newAnnotation(HighlightSeverity.INFORMATION, textAttributesKey.externalName.substring(textAttributesKey.externalName.lastIndexOf(".") + 1))
                  .textAttributes(textAttributesKey)
                  .create()
        } else {
            // Outside tests the annotation has no message, so it only colors the text.
            holder.newSilentAnnotation(HighlightSeverity.INFORMATION)
                  .textAttributes(textAttributesKey)
                  .create()
        }
    }
}
