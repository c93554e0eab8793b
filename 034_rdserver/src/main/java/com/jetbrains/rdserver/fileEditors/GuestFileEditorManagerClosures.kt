package com.jetbrains.rdserver.fileEditors

import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.FileEditorComposite
import com.intellij.openapi.fileEditor.FileEditorManagerEvent
import com.intellij.openapi.fileEditor.FileEditorManagerListener
import com.intellij.openapi.fileEditor.FileEditorProvider
import com.intellij.openapi.fileEditor.ex.FileEditorManagerEx
import com.intellij.openapi.fileEditor.ex.FileEditorWithProvider
import com.intellij.openapi.fileEditor.ex.IdeDocumentHistory
import com.intellij.openapi.fileEditor.impl.EditorComposite
import com.intellij.openapi.fileEditor.impl.FileEditorOpenOptions
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

/** Emits the selected editor, with its provider, of each composite selected in turn. */
internal class GuestFileEditorManagerGetSelectedEditorWithProviderFlowInlinedFlatMapLatestClosure :
    suspend (FlowCollector<FileEditorWithProvider?>, EditorComposite?) -> Unit {
    override suspend fun invoke(collector: FlowCollector<FileEditorWithProvider?>, composite: EditorComposite?) {
        collector.emit(composite?.selectedWithProvider)
    }
}

/** Opens [file] for the guest on the event thread. */
internal class GuestFileEditorManagerOpenFileAsyncClosure4(
    private val manager: GuestFileEditorManager,
    private val file: VirtualFile,
    private val options: FileEditorOpenOptions,
    private val project: Project,
    private val providers: List<FileEditorProvider>,
    private val fileEditorManager: FileEditorManagerEx,
) : suspend (CoroutineScope) -> FileEditorComposite {
    override suspend fun invoke(scope: CoroutineScope): FileEditorComposite =
        manager.doOpenInEdt(manager, file, options, project, providers, fileEditorManager)
}

/** Changes the guest's selected editor from [oldEditor] to [newEditor], as one command of the controller. */
internal class GuestFileEditorManagerChangeSelectionLambdaInlinedExecuteAsCommandIfDefaultClosure19x1(
    private val manager: GuestFileEditorManager,
    private val oldEditor: FileEditor?,
    private val newEditor: FileEditor?,
    private val newEditorWithProvider: FileEditorWithProvider?,
    private val newComposite: EditorComposite?,
    private val oldEditorWithProvider: FileEditorWithProvider?,
    private val fileEditorManager: FileEditorManagerEx,
) : Runnable {
    override fun run() {
        if (newEditorWithProvider != null && newComposite != null) {
            newComposite.setSelectedEditor(newEditorWithProvider)
        }
        if (oldEditorWithProvider != newEditorWithProvider) {
            manager.selectedComposite.value = newComposite
            val event = FileEditorManagerEvent(fileEditorManager, oldEditorWithProvider, newEditorWithProvider)
            manager.session.project.messageBus.syncPublisher(FileEditorManagerListener.FILE_EDITOR_MANAGER).selectionChanged(event)
            IdeDocumentHistory.getInstance(manager.session.project).onSelectionChanged()
        }
    }
}
