/*
 * Turns the backend daemon state held in an RdDaemonModel into the IDE traffic-light status for
 * one editor, by overwriting fields of the DaemonCodeAnalyzerStatus it is given. The first
 * available extension takes precedence over any backend state. After that, model.state chooses the
 * reason text, the finished flag and the error counts. While the state has no value, or the
 * document is hidden and the solution is not yet loaded, the status reports loading. isValid keeps
 * the renderer alive only while the model is bound.
 */
package com.jetbrains.rdclient.daemon

import com.intellij.codeInsight.daemon.impl.SeverityRegistrar
import com.intellij.codeInsight.daemon.impl.TrafficLightRenderer
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiFile
import com.intellij.util.ArrayUtilRt
import com.jetbrains.rd.ide.model.BackendDaemonStateEnum
import com.jetbrains.rd.ide.model.RdDaemonModel
import com.jetbrains.rd.util.reactive.hasTrueValue
import com.jetbrains.rd.util.reactive.hasValue
import com.jetbrains.rdclient.FrontendBundle
import com.jetbrains.rdclient.services.IdeBackend

/**
 * Besides the base renderer's project and editor, it reads state and message from the model, the
 * solution's loaded flag from the backend, and availability from the extensions.
 */
class FrontendTrafficLightRenderer(
    project: Project,
    editor: Editor,
    psiFile: PsiFile?,
    private val backend: IdeBackend,
    private val model: RdDaemonModel,
    private val extensions: Array<FrontendTrafficLightRendererExtension>
) : TrafficLightRenderer(project, editor) {
    companion object {
        private val logger = logger<FrontendTrafficLightRenderer>()
    }

    private val myPsiFile = psiFile

    override fun fillDaemonCodeAnalyzerErrorsStatus(status: DaemonCodeAnalyzerStatus, severityRegistrar: SeverityRegistrar) {
        // The else branch is taken when the state has no value, or when it is HIDDEN and the
        // solution is not loaded yet. A hidden document in a loaded solution still goes through
        // the state switch below.
        if ((!isHidden() || isLoaded()) && model.state.hasValue) {
            // An available extension overrides the backend status
            val extension = extensions.firstOrNull { it.isAvailable }
            // The extension's tooltip becomes the suspend reason and marks analysis finished, so
            // the backend state is ignored entirely.
            if (extension != null) {
                status.reasonWhySuspended = extension.tooltip
                status.errorAnalyzingFinished = true
                return
            }

            // Backend state is applied only when the incoming status already reports analysis as
            // finished; otherwise the status is left as passed in.
            if (status.errorAnalyzingFinished) {
                when (model.state.valueOrNull) {
                    null -> {
                        // no state yet
                    }

                    // Any existing disable reason is kept; the generic message and empty counts
                    // are set only when none is present.
                    BackendDaemonStateEnum.HIDDEN -> {
                        // unsupported document
                        if (status.reasonWhyDisabled == null) {
                            status.reasonWhyDisabled = FrontendBundle.message("analysis.is.not.supported.for.this.file")
                            status.errorAnalyzingFinished = true
                            status.errorCounts = ArrayUtilRt.EMPTY_INT_ARRAY
                        }
                    }

                    BackendDaemonStateEnum.UNSUPPORTED -> {
                        status.reasonWhyDisabled = FrontendBundle.message("analysis.is.unsupported.for.document")
                        status.errorAnalyzingFinished = true
                        status.errorCounts = ArrayUtilRt.EMPTY_INT_ARRAY
                    }

                    BackendDaemonStateEnum.DISABLED -> {
                        // The text comes from the backend message first, then the existing disable
                        // reason, then an empty string.
                        var message = model.message.value ?: status.reasonWhyDisabled ?: ""
                        message = message.trimEnd()
                        if (message.isNotEmpty()) {
                            message += if (message.endsWith("")) " " else " "
                        }
                        status.reasonWhyDisabled = message
                        status.errorAnalyzingFinished = true
                        status.errorCounts = ArrayUtilRt.EMPTY_INT_ARRAY
                    }

                    BackendDaemonStateEnum.SUSPENDED -> {
                        // The fallback order is the backend message, then the existing suspend
                        // reason, then a fixed text.
                        status.reasonWhySuspended = model.message.value ?: status.reasonWhySuspended ?: "Code analysis suspended"
                        status.errorAnalyzingFinished = true
                        status.heavyProcessType = model.heavyProcessType.value?.fromModel()

                        if (status.heavyProcessType != null) {
                            // While a heavy process runs, no error counts are shown
                            status.errorCounts = ArrayUtilRt.EMPTY_INT_ARRAY
                        }
                    }

                    // These states show the current counts but mark analysis as unfinished, so the
                    // light shows work in progress.
                    BackendDaemonStateEnum.INVALIDATED, BackendDaemonStateEnum.IN_PROGRESS_LOCAL -> {
                        status.errorAnalyzingFinished = false
                        // errorCounts is the base renderer's own count array, not a value taken
                        // from the backend.
                        status.errorCounts = errorCounts
                    }

                    // A global pass still in progress counts as finished for this file, so it is
                    // reported the same way as UP_TO_DATE.
                    BackendDaemonStateEnum.IN_PROGRESS_GLOBAL, BackendDaemonStateEnum.UP_TO_DATE -> {
                        status.errorAnalyzingFinished = true
                        status.errorCounts = errorCounts
                    }
                }
            }
        }
        else {
            status.reasonWhySuspended = FrontendBundle.message("loading.solution.components")
            status.errorAnalyzingFinished = true
        }

        if (logger.isTraceEnabled)
            logger.trace("Backend daemon status for ${myPsiFile?.virtualFile?.name} is ${model.state.valueOrNull}, IDEA status is $status")
    }

    /**
     * Once the model is unbound no further state can arrive, so the renderer reports itself
     * invalid whatever the base check would say.
     */
    override fun isValid(): Boolean {
        if (!model.isBound) return false
        return super.isValid()
    }

    private fun isHidden(): Boolean = model.state.valueOrNull == BackendDaemonStateEnum.HIDDEN

    private fun isLoaded(): Boolean {
        val project = backend.solution
        return project.isLoaded.hasTrueValue
    }
}
