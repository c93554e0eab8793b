/*
 * Turns auto-popup requests for an editor into scheduled IDE completion popups, and measures how
 * long each shown popup took to appear. A request is dropped if it is not meant to be shown, if
 * its editor or editor synchronizer cannot be found, or if a lookup or completion calculation is
 * already running. Otherwise the request's mode is mapped to a completion type and the popup is
 * scheduled. The popup only fires if the request's editor version still matches the synchronizer's
 * version at that moment. Statistics depend on the editor scope and typing time that the
 * typed-handler delegate last stored in the project's statistics holder.
 */
package com.jetbrains.rider.completion.patchEngine

import com.intellij.codeInsight.AutoPopupController
import com.intellij.codeInsight.completion.CompletionPhase
import com.intellij.codeInsight.completion.CompletionType
import com.intellij.codeInsight.completion.impl.CompletionServiceImpl
import com.intellij.codeInsight.lookup.Lookup
import com.intellij.codeInsight.lookup.LookupListener
import com.intellij.codeInsight.lookup.LookupEvent
import com.intellij.codeInsight.lookup.LookupManagerListener
import com.intellij.codeInsight.lookup.impl.LookupManagerImpl
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.util.PsiUtilBase
import com.jetbrains.ide.model.uiautomation.ComponentId
import com.jetbrains.rd.ide.model.CompletionMode
import com.jetbrains.rd.ide.model.CompletionPopupRequestData
import com.jetbrains.rd.ide.model.EditorComponentId
import com.jetbrains.rd.platform.toProject
import com.jetbrains.rd.platform.util.subscribe
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdclient.completion.FrontendAutoPopupHost
import com.jetbrains.rdclient.document.getEditorSynchronizer
import com.jetbrains.rdclient.document.getTextControlId
import com.jetbrains.rdclient.editors.toEditorOrNull
import com.jetbrains.rdclient.util.idea.getLanguage
import com.jetbrains.rider.editors.statistic.RiderCompletionStatisticCollector
import com.intellij.util.TimeoutUtil

class RiderPatchEngineAutoPopupHost : FrontendAutoPopupHost() {
    companion object {
        private val logger = Logger.getInstance(RiderPatchEngineAutoPopupHost::class.java)
    }

    override fun autoPopupRequested(componentId: ComponentId, data: CompletionPopupRequestData) {
        if (logger.isTraceEnabled)
            logger.trace("New auto popup request $data")

        if (!data.shouldBeShown) return

        // The component must be an editor component; any other ComponentId makes this cast throw.
        val editorId = (componentId as EditorComponentId).textControlId
        val editor = editorId.toEditorOrNull() ?: run {
            logger.info("Auto popup request can not be applied for editor id $editorId: editor not found")
            return
        }

        val editorSynchronizer = editor.getEditorSynchronizer() ?: run {
            logger.info("Auto popup request can not be applied for editor id $editorId: editor synchronizer not found")
            return
        }

        val currentLookup = LookupManagerImpl.getActiveLookup(editor)
        val currentPhaseIsActiveForPopup = CompletionServiceImpl.isPhase(
            CompletionPhase.BgCalculation::class.java, CompletionPhase.ItemsCalculated::class.java
        )
        // This is true when the phase is not CommittingDocuments at all, or is an unexpired
        // commit. For example, an expired commit makes it false, so a new popup is scheduled even
        // while a lookup is open.
        val commitDocumentsNotExpired = (CompletionServiceImpl.getCompletionPhase() as? CompletionPhase.CommittingDocuments)?.isExpired != true
        if ((currentLookup != null ||
            currentPhaseIsActiveForPopup) &&
            commitDocumentsNotExpired
        ) {
            // A completion is already in progress and no expired document commit is pending
            return
        }

        val forceSoft = data.forceSoft
        // A null forceSoft leaves the auto-popup state's soft flag as it was.
        if (null != forceSoft) {
            getAutoPopupState(editor)?.nextLookupSoft = forceSoft
        }

        val project = data.projectId.toProject()
        PsiUtilBase.assertEditorAndProjectConsistent(project, editor)

        // The when covers every CompletionMode. Import requests run as CLASS_NAME completion.
        val completionType = when (data.mode) {
            CompletionMode.Basic -> CompletionType.BASIC
            CompletionMode.Smart -> CompletionType.SMART
            CompletionMode.Import -> CompletionType.CLASS_NAME
        }

        //register statistic listener for the current editor scope
        getAutoPopupState(editor)?.scheduleAutoPopupSeq?.defineNext { _, statisticLifetimeDefinition ->
            registerStatisticsListener(project, editor, statisticLifetimeDefinition)
        }

        if (logger.isTraceEnabled)
            logger.trace("Scheduling auto popup for $editor, $completionType")

        val autoPopupController = AutoPopupController.getInstance(project)
        // The lambda is checked when the scheduled popup is about to open. A version mismatch
        // means the backend's request refers to text that has changed since, so no popup opens.
        autoPopupController.scheduleAutoPopup(editor, completionType) {
            val areVersionsMatch = editorSynchronizer.version == data.editorVersion
            if (!areVersionsMatch) {
                if (logger.isTraceEnabled)
                    logger.trace("Auto popup request can not be applied. Frontend and backend editor versions are different :: frontendVersion=${editorSynchronizer.version}, backendVersion=${data.editorVersion}")
            }
            areVersionsMatch
        }
        return
    }

    /**
     * The listener is added only if the editor id and version match those stored on the last typed
     * character, so popups that were not caused by that keystroke are not measured. The
     * subscription ends with the given lifetime.
     */
    private fun registerStatisticsListener(project: Project, editor: Editor, statisticLifetimeDefinition: Lifetime) {

        val statisticsHolder = RiderPatchEngineAutoPopupStatisticsHolder.getInstance(project)
        val textControlId = editor.getTextControlId()
        val editorVersion = editor.getEditorSynchronizer()?.version

        // This also returns when the text control id or the version is null, because the holder
        // reports no match for null values.
        if (!statisticsHolder.isInCurrentEditorScope(textControlId, editorVersion)) return

        // This is the System.nanoTime() value stored on the last keystroke, and the logged
        // duration is measured from it.
        val triggerTime = statisticsHolder.getTypeTime()

        val language = editor.getLanguage() ?: return
        // Every lookup that becomes active in this project is checked, but only lookups opened in
        // this editor get a listener.
        project.messageBus.subscribe(statisticLifetimeDefinition, LookupManagerListener.TOPIC, LookupManagerListener { _: Lookup?, newLookup: Lookup? ->
            if (newLookup == null) return@LookupManagerListener
            if (editor != newLookup.editor) return@LookupManagerListener

            newLookup.addLookupListener(object : LookupListener {
                // This fallback covers lookups that were first shown with two items or fewer. It
                // logs on the first UI refresh that has more than two items.
                val onLateItemAddedUiListener = object : LookupListener {
                    //lookup item added later
                    override fun uiRefreshed() {
                        // For example, a lookup shown with 2 items and refreshed with 5 is logged
                        // at that refresh.
                        val lookupHasItems = newLookup.items.size > 2
                        if (lookupHasItems) {
                            val time = TimeoutUtil.getDurationMillis(triggerTime)
                            RiderCompletionStatisticCollector.logAutoPopupShown(project, language, time)
                            // Removing the listener means the late path logs at most once for each
                            // lookup.
                            newLookup.removeLookupListener(this)
                        }
                    }
                }
                // called when lookup dialog displayed to the user
                override fun lookupShown(event: LookupEvent) {

                    // skip lookups having two items or fewer
                    val lookupHasItems = newLookup.items.size > 2
                    // For example, a lookup shown with 3 items is logged at once and its listener
                    // is removed.
                    if (lookupHasItems)  {
                        val time = TimeoutUtil.getDurationMillis(triggerTime)
                        RiderCompletionStatisticCollector.logAutoPopupShown(project, language, time)
                        newLookup.removeLookupListener(this)
                    }
                    else newLookup.addLookupListener(onLateItemAddedUiListener)
                }
            })
        })
    }
}
