/*
 * Turns RadUnitTestHighlighter models from the protocol into run-test gutter marks in editors. The
 * accept method filters which models this handler takes. The initialize method checks that the
 * model has a test and that its framework plugin is enabled. It then reports the mark's range to
 * CidrHighlighterNotifierService, builds a run line marker over a RadTestPsiElement, and installs
 * a renderer that looks up the test state icon each time it is asked. The move method rebuilds the
 * model with new offsets, and compare hands off to a model-agnostic comparator.
 */
package com.jetbrains.cidr.radler.testing

import com.intellij.codeInsight.daemon.LineMarkerInfo
import com.intellij.execution.lineMarker.RunLineMarkerContributor
import com.intellij.execution.lineMarker.RunLineMarkerProvider
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.editor.ImportantNonMergeableGutterMark
import com.intellij.openapi.editor.asTextRange
import com.intellij.openapi.editor.markup.GutterIconRenderer
import com.intellij.openapi.editor.markup.MarkupEditorFilterFactory
import com.intellij.openapi.editor.markup.RangeHighlighter
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.util.application
import com.jetbrains.cidr.execution.testing.CidrHighlighterNotifierService
import com.jetbrains.cidr.execution.testing.boost.BoostTestLanguageSupport
import com.jetbrains.cidr.execution.testing.doctest.DoctestTestLanguageSupport
import com.jetbrains.cidr.execution.testing.google.GoogleTestLanguageSupport
import com.jetbrains.cidr.execution.testing.tcatch.CatchTestLanguageSupport
import com.jetbrains.rd.ide.model.HighlighterModel
import com.jetbrains.rdclient.daemon.IProtocolHighlighterModelHandler
import com.jetbrains.rdclient.daemon.util.HighlighterModelAgnosticComparator
import com.jetbrains.rider.model.RadTestFramework
import com.jetbrains.rider.model.RadUnitTestHighlighter
import javax.swing.Icon

internal class RadTestGutterHandler(
    val project: Project,
    val file: PsiFile,
) : IProtocolHighlighterModelHandler {
    override fun accept(model: HighlighterModel): Boolean =
        model is RadUnitTestHighlighter

    /**
     * Returns early and leaves the highlighter with no gutter icon when the model has no test or
     * the test's framework plugin is disabled.
     */
    override fun initialize(model: HighlighterModel, highlighter: RangeHighlighter) {
        if (model !is RadUnitTestHighlighter) return
        if (model.test == null) return
        if (!isRadFrameworkPluginEnabled(model.test!!.framework)) return

        // The cidrTestPath extension lives in RadTestElement, so with() brings it into scope. The
        // resulting URL is the key for both the notifier and every later icon lookup.
        val testUrl = with(RadTestElement) { model.test!!.cidrTestPath }
        // The !! assumes the highlighter still has a range at this point; if it has none, this
        // line throws.
        CidrHighlighterNotifierService.getInstance(project).fireLineMarkCreated(testUrl, highlighter.asTextRange!!)

        // This icon only seeds the marker and its executor actions. The renderer below asks for
        // the icon again on each call, so a change in test state shows up without rebuilding the
        // marker.
        val icon = TestLineMarkerContributor.getTestStateIcon(testUrl, project)

        val lineMarker = RunLineMarkerProvider.createLineMarker(
            RadTestPsiElement(file, model.test!!, highlighter.asTextRange!!),
            icon,
            listOf(RunLineMarkerContributor.withExecutorActions(icon)),
        )

        // Wraps the standard renderer. The icon always comes from the current test state, while
        // the click, navigation and popup actions are taken from the renderer the marker would
        // create itself. Alignment is fixed to the left, and ImportantNonMergeableGutterMark keeps
        // the mark from being merged with other marks on the same line.
        highlighter.gutterIconRenderer = object : LineMarkerInfo.LineMarkerGutterIconRenderer<PsiElement>(lineMarker), ImportantNonMergeableGutterMark {
            val originalRenderer: GutterIconRenderer = lineMarker.createGutterRenderer()

            override fun getIcon(): Icon = TestLineMarkerContributor.getTestStateIcon(testUrl, project)
            override fun getClickAction(): AnAction? = originalRenderer.clickAction
            override fun isNavigateAction(): Boolean = originalRenderer.isNavigateAction
            override fun getPopupMenuActions(): ActionGroup? = originalRenderer.popupMenuActions
            override fun getAlignment(): Alignment = Alignment.LEFT
        }
        // Keeps the mark out of diff editors.
        highlighter.setEditorFilter(MarkupEditorFilterFactory.createIsNotDiffFilter())
    }

    override fun compare(
        model: HighlighterModel,
        highlighter: RangeHighlighter,
    ): Boolean = HighlighterModelAgnosticComparator.compare(model, highlighter)

    /**
     * The cast throws for any other model type, so this relies on accept having admitted only
     * RadUnitTestHighlighter. All fields are copied except the offsets and three flags, which are
     * passed as false.
     */
    override fun move(
        startOffset: Int,
        endOffset: Int,
        model: HighlighterModel,
    ): HighlighterModel {
        val highlighter = model as RadUnitTestHighlighter
        return RadUnitTestHighlighter(
            highlighter.test,
            model.layer,
            model.isExactRange,
            model.documentVersion,
            false,
            false,
            false,
            model.textToHighlight,
            model.textAttributesKey,
            model.id,
            model.properties,
            startOffset,
            endOffset,
        )
    }
}

/**
 * Joins Catch tags with no separator, so ["[a]", "[b]"] becomes "[a][b]". A null array gives
 * "non-tagged", while an empty array gives an empty string.
 */
fun Array<String>?.catchTagsToSuite() = this?.joinToString("") ?: "non-tagged"

// Support classes of an absent framework plugin are not loadable, which counts as disabled.
private fun isRadFrameworkPluginEnabled(framework: RadTestFramework): Boolean =
    try {
        // Only NoClassDefFoundError is turned into false; an unknown framework raises a
        // RuntimeException that propagates to the caller.
        when (framework) {
            // The is check passes only when the registered service is the Rad implementation, not
            // merely when some service is present.
            RadTestFramework.GTest -> application.getService(GoogleTestLanguageSupport::class.java) is RadGoogleTestSupport
            RadTestFramework.Catch -> application.getService(CatchTestLanguageSupport::class.java) is RadCatchSupport
            RadTestFramework.Boost -> application.getService(BoostTestLanguageSupport::class.java) is RadBoostTestSupport
            RadTestFramework.Doctest -> application.getService(DoctestTestLanguageSupport::class.java) is RadDoctestSupport
            else -> throw RuntimeException("Invalid test framework")
        }
    } catch (e: NoClassDefFoundError) {
        false
    }
