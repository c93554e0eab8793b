/*
 * Reports an error on each top-level statement of a Meson options file that is not a call to
 * option. annotate returns at once for files that MesonUtil does not treat as options files. It
 * only inspects statements whose parent is the file itself.
 */
package com.jetbrains.cidr.meson.highlighting

import com.intellij.lang.annotation.AnnotationHolder
import com.intellij.lang.annotation.Annotator
import com.intellij.lang.annotation.HighlightSeverity
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.util.text.StringUtil
import com.intellij.psi.PsiElement
import com.jetbrains.cidr.meson.MesonUtil
import com.jetbrains.cidr.meson.bundle.MesonBundle
import com.jetbrains.cidr.meson.psi.MesonExpressionStatement
import com.jetbrains.cidr.meson.psi.MesonFile
import com.jetbrains.cidr.meson.psi.MesonFunctionExpression
import com.jetbrains.cidr.meson.psi.MesonStatement

class MesonOptionsAnnotator : Annotator, DumbAware {
    companion object {
        const val OPTION_CMD_NAME = "option"
    }

    override fun annotate(element: PsiElement, holder: AnnotationHolder) {
        if (!MesonUtil.isMesonOptionsFile(element.containingFile.virtualFile)) return
        if (element is MesonStatement && element.parent is MesonFile) {
            // text stays null unless the statement is an expression statement wrapping a function
            // call. StringUtil.equals treats null as unequal to the command name, so such
            // statements get the error too.
            val text = (element as? MesonExpressionStatement)?.mesonExpression?.let {
                it as? MesonFunctionExpression
            }?.functionIdentifier?.text
            if (!StringUtil.equals(text, OPTION_CMD_NAME)) {
                holder.newAnnotation(HighlightSeverity.ERROR, MesonBundle.message("annotator.meson.options.error.bad.statement")).create()
            }
            return
        }
    }
}
