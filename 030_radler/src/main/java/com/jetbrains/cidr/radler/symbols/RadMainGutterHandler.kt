/*
 * Turns protocol highlighters of type RadMainRunnerHighlighter into run gutter icons. accept
 * selects that model type. initialize first checks that some run configuration producer finds an
 * executable target for the file, then builds a run line marker over the model's range. It
 * installs a left-aligned gutter renderer on the highlighter that takes its click, navigate and
 * popup behaviour from the marker's own renderer. compare and move keep models matched to
 * highlighters as text shifts, and RadRunMainMarkerModelSupport creates one handler per C++
 * document.
 */
package com.jetbrains.cidr.radler.symbols

import com.intellij.codeInsight.daemon.LineMarkerInfo
import com.intellij.execution.lineMarker.ExecutorAction
import com.intellij.execution.lineMarker.RunLineMarkerContributor
import com.intellij.execution.lineMarker.RunLineMarkerProvider
import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.editor.ImportantNonMergeableGutterMark
import com.intellij.openapi.editor.markup.GutterIconRenderer
import com.intellij.openapi.editor.markup.MarkupEditorFilterFactory
import com.intellij.openapi.editor.markup.RangeHighlighter
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.jetbrains.cidr.execution.CidrTargetRunConfigurationProducer
import com.jetbrains.rd.ide.model.HighlighterModel
import com.jetbrains.rdclient.daemon.IProtocolHighlighterModelHandler
import com.jetbrains.rdclient.daemon.util.HighlighterModelAgnosticComparator
import com.jetbrains.rider.model.RadMainRunnerHighlighter

/**
 * project and file stay fixed for the handler, but the executable-target check in initialize
 * repeats for every highlighter.
 */
class RadMainGutterHandler(val project: Project, val file: PsiFile) : IProtocolHighlighterModelHandler {
    override fun accept(model: HighlighterModel): Boolean {
        return model is RadMainRunnerHighlighter
    }

    override fun initialize(model: HighlighterModel, highlighter: RangeHighlighter) {
        // Models of any other type leave the highlighter without a gutter icon.
        if (model !is RadMainRunnerHighlighter) {
            return
        }
        val instances = CidrTargetRunConfigurationProducer.getInstances(project)
        // One producer with at least one executable target for this file is enough; with no
        // producers the list is empty and no icon is set.
        val hasExecutableTarget = instances.any { it.getExecutableTargetsForFile(file).isNotEmpty() }
        if (!hasExecutableTarget) {
            // Filter markers if we can't create run configurations for elements.
            return;
        }
        val icon = AllIcons.RunConfigurations.TestState.Run
        // The anchor element spans model.start to model.end in this file; the info reuses the same
        // icon and all executor actions with a null tooltip.
        val lineMarker = RunLineMarkerProvider.createLineMarker(
            RadMainPsiElement(file, TextRange(model.start, model.end)),
            icon,
            listOf(RunLineMarkerContributor.Info(icon, ExecutorAction.getActions(), null))
        )
        // Implementing ImportantNonMergeableGutterMark marks this icon as one that is not merged
        // with other gutter marks on the line.
        highlighter.gutterIconRenderer = object : LineMarkerInfo.LineMarkerGutterIconRenderer<PsiElement>(lineMarker), ImportantNonMergeableGutterMark {
            val originalRenderer = lineMarker.createGutterRenderer()
            override fun getClickAction(): AnAction? {
                return originalRenderer.clickAction
            }

            override fun isNavigateAction(): Boolean {
                return originalRenderer.isNavigateAction
            }

            override fun getPopupMenuActions(): ActionGroup? {
                return originalRenderer.popupMenuActions
            }

            override fun getAlignment(): Alignment {
                return Alignment.LEFT
            }
        }
        // Keeps the icon out of diff editors.
        highlighter.editorFilter = MarkupEditorFilterFactory.createIsNotDiffFilter()
    }

    override fun compare(model: HighlighterModel, highlighter: RangeHighlighter): Boolean {
        return HighlighterModelAgnosticComparator.compare(model, highlighter)
    }

    /**
     * Builds a copy of the model at the new offsets, keeping its other fields but passing false
     * for the three boolean flags after documentVersion; a model of another type fails the cast
     * with ClassCastException.
     */
    override fun move(startOffset: Int, endOffset: Int, model: HighlighterModel): HighlighterModel {
        val highlighter = model as RadMainRunnerHighlighter
        return RadMainRunnerHighlighter(model.comment, model.layer, model.isExactRange, model.documentVersion, false, false, false, model.textToHighlight, model.textAttributesKey, model.id, model.properties, startOffset, endOffset)
    }
}
