/*
 * Shows, in the status bar, the language and build configuration used to resolve the C/C++ file in
 * the current editor. The constructor subscribes to the protocol's editorToRoot map and calls
 * update on each change once the project model has synced. getWidgetState then reads that map for
 * the current editor and maps it to one of four results: hidden, loading, no context, or a
 * language-plus-configuration label. No popup is offered.
 */
package com.jetbrains.cidr.radler.ui

import com.intellij.CommonBundle
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.createLifetime
import com.intellij.openapi.ui.popup.ListPopup
import com.intellij.openapi.util.text.StringUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.wm.StatusBarWidget
import com.intellij.openapi.wm.impl.status.EditorBasedStatusBarPopup
import com.intellij.psi.PsiManager
import com.intellij.util.getApplication
import com.jetbrains.cidr.CidrLogService
import com.jetbrains.cidr.lang.CLanguageKind
import com.jetbrains.cidr.lang.CUDALanguageKind
import com.jetbrains.cidr.lang.daemon.OCFileScopeProvider
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.cidr.radler.projectmodel.RadProjectModelHost
import com.jetbrains.rd.framework.protocolOrThrow
import com.jetbrains.rdclient.document.getTextControlId
import com.jetbrains.rider.cpp.fileType.psi.CppFile
import com.jetbrains.rider.model.RadLanguageKind
import com.jetbrains.rider.model.radEditorContextModel
import com.jetbrains.rider.projectView.solution
import javax.swing.JComponent

class RadResolveContextWidget(project: Project) : EditorBasedStatusBarPopup(project, false) {
    init {
        // This lifetime ends with the widget, so executeIfAlive drops model changes that arrive
        // after disposal.
        val lt = createLifetime()
        // The subscription is deferred to a later UI event and skipped if the project is already
        // disposed by then.
        getApplication().invokeLater({
            val scheduler = project.solution.protocolOrThrow.scheduler
            // Any change to the map triggers a full update; the changed entry itself is ignored.
            project.solution.radEditorContextModel.editorToRoot.adviseOn(lt, scheduler) { _ ->
                lt.executeIfAlive {
                    val projectModelHost = RadProjectModelHost.getInstance(project)
                    // Until the first project sync, changes are only logged and the widget keeps
                    // its last state.
                    if (projectModelHost.isProjectSyncedAtLeastOnce) {
                        update()
                    } else {
                        CidrLogService.LOG.debug("Early resolve context request!")
                    }
                }
            }
        }, project.disposed)
    }

    override fun ID(): String = ID

    /**
     * Returning null means clicking the widget opens nothing.
     */
    override fun createPopup(context: DataContext): ListPopup? = null

    override fun createInstance(project: Project): StatusBarWidget = RadResolveContextWidget(project)

    /**
     * The component is named with ID so it can be located by that name.
     */
    override fun getComponent(): JComponent = super.getComponent().also { it.name = ID }

    override fun getWidgetState(file: VirtualFile?): WidgetState {
        // Files that do not load as CppFile hide the widget entirely.
        if (file == null || PsiManager.getInstance(project).findFile(file) !is CppFile) return WidgetState.HIDDEN

        // Files outside the project have no resolve context, so the widget says so instead of
        // waiting.
        if (!OCFileScopeProvider.getProjectSourceLocationKind(project, file).isInProject) return NO_CONTEXT_STATE

        // Without an editor or its text-control id, the backend entry cannot be looked up yet, so
        // the state is loading.
        val editor = editor ?: return LOADING_STATE
        val editorId = editor.getTextControlId() ?: return LOADING_STATE

        val editorContext = project.solution.radEditorContextModel.editorToRoot[editorId]
        return when {
            // A missing entry or null name means the backend has not answered yet, while an empty
            // name means it answered with no context.
            editorContext?.configName == null -> LOADING_STATE
            editorContext.configName == "" -> NO_CONTEXT_STATE
            else -> {
                val language = when (editorContext.language) {
                    RadLanguageKind.C -> CLanguageKind.C
                    RadLanguageKind.Cpp -> CLanguageKind.CPP
                    RadLanguageKind.CUDA -> CUDALanguageKind.CUDA
                }
                // Long names are cut to at most 40 characters, keeping the last 15 after an
                // ellipsis. The tooltip below keeps the full name.
                val configuration = StringUtil.shortenTextWithEllipsis(editorContext.configName!!, 40, 15)
                val languageAndConfiguration = language.shortDisplayName + PREFIX_SEPARATOR + configuration
                val tooltip = RadBundle.message("resolve.contexts.current.file", language.displayName, editorContext.configName)
                WidgetState(tooltip, languageAndConfiguration, false)
            }
        }
    }

    companion object {
        const val ID = "ActiveRadlerBuildConfiguration"
        private const val PREFIX_SEPARATOR = " | "
        /**
         * Shared label prefix for the two fixed states below, e.g. the prefix text followed by " |
         * ".
         */
        private val CONTEXT_PREFIX = RadBundle.message("resolve.contexts.prefix") + PREFIX_SEPARATOR

        private val LOADING_STATE = WidgetState(
            RadBundle.message("resolve.contexts.loading"),
            CONTEXT_PREFIX + CommonBundle.getLoadingTreeNodeText(),
            false
        )

        private val NO_CONTEXT_STATE = WidgetState(
            RadBundle.message("resolve.contexts.prefix.no.context"),
            CONTEXT_PREFIX + RadBundle.message("resolve.contexts.no.context"),
            false
        )
    }
}
