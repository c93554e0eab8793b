/*
 * Starts formatting for a Meson file. It builds the root block for the context's node and hands
 * it, together with the file and the code style settings, to the platform's file formatting model.
 */
package com.jetbrains.cidr.meson.formatting

import com.intellij.formatting.FormattingContext
import com.intellij.formatting.FormattingModel
import com.intellij.formatting.FormattingModelBuilder
import com.intellij.formatting.FormattingModelProvider

class MesonFormattingModelBuilder : FormattingModelBuilder {
    override fun createModel(formattingContext: FormattingContext): FormattingModel {
        val settings = formattingContext.codeStyleSettings
        val containingFile = formattingContext.containingFile
        val element = formattingContext.node
        // The root has no parent block, so its wrapping comes from the settings alone; this one
        // spacing builder serves the whole block tree.
        val rootBlock = MesonCodeBlock(element, MesonWrappingBuilder.childBuilder(settings),
                MesonSpacingBuilder(settings), null)
        return FormattingModelProvider.createFormattingModelForPsiFile(containingFile, rootBlock, settings)
    }
}
