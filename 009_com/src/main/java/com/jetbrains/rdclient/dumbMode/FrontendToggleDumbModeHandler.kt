/*
 * Relays the backend's dumb-mode toggles to the client project's DumbService. perform finds the
 * project from the item and pushes the flag into a per-project service's state flow. The service's
 * coroutine collects that flow with collectLatest. It enters dumb mode while the value is true,
 * and leaves it when a later false cancels the running block.
 */
package com.jetbrains.rdclient.dumbMode

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.DumbService
import com.intellij.openapi.project.DumbServiceImpl
import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.model.RdPatchItemVersion
import com.jetbrains.rd.ide.model.RdToggleDumbMode
import com.jetbrains.rd.platform.toProject
import com.jetbrains.rdclient.engine.handlers.FrontendRdPatchHandlerContext
import com.jetbrains.rdclient.engine.handlers.FrontendRdPatchItemPerformOnlyHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import com.intellij.openapi.diagnostic.logger

private val logger = logger<FrontendToggleDumbModeHandler>()

class FrontendToggleDumbModeHandler : FrontendRdPatchItemPerformOnlyHandler<RdPatchItemVersion, RdToggleDumbMode> {
    @Service(Service.Level.PROJECT)
    class FrontendDumbModeService(val project: Project, cs: CoroutineScope) {
        companion object {
            fun getInstance(project: Project): FrontendDumbModeService = project.service()
        }

        /**
         * The flow starts false. A StateFlow drops an emitted value equal to the current one, so
         * sending true twice does not restart dumb mode.
         */
        private val enabledFlow = MutableStateFlow(false)

        init {
            cs.launch {
                // collectLatest cancels the running block whenever a new value arrives. The
                // awaitCancellation inside runInDumbMode therefore holds dumb mode until that
                // happens; for example, true then false enters and then leaves it.
                enabledFlow.collectLatest { enabled ->
                    if (!enabled) {
                        logger.trace("DumbMode disabled from backend")
                        return@collectLatest
                    }
                    logger.trace("DumbMode enabled from backend")
                    // Only DumbServiceImpl provides runInDumbMode. Any other implementation is
                    // logged as an error, and the value is ignored.
                    val dumbService = DumbService.getInstance(project) as? DumbServiceImpl
                    if (dumbService == null) {
                        logger.error("Unexpected DumbService implementation: " + DumbService.getInstance(project)::class.java)
                        return@collectLatest
                    }
                    dumbService.runInDumbMode("ThinClient dumb mode synced from Host dumb mode") { awaitCancellation() }
                }
            }
        }

        fun changeDumbMode(enabled: Boolean) {
            // tryEmit on a MutableStateFlow always succeeds, because it only sets the current
            // value.
            enabledFlow.tryEmit(enabled)
        }
    }

    override fun perform(item: RdToggleDumbMode, context: FrontendRdPatchHandlerContext) {
        val project = item.projectId.toProject()
        val dumbModeService = FrontendDumbModeService.getInstance(project)
        dumbModeService.changeDumbMode(item.enabled)
    }
}
