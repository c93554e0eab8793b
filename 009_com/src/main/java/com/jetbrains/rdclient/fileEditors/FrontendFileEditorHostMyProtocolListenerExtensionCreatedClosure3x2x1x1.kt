/*
 * Wraps a frontend text editor as a suspendable callback that reports it to the hot-startup
 * measurer once the editor has loaded.
 */
package com.jetbrains.rdclient.fileEditors

import com.intellij.openapi.fileEditor.impl.text.TextEditorImpl
import com.intellij.openapi.fileEditor.impl.text.performWhenLoaded
import com.intellij.platform.ide.diagnostic.startUpPerformanceReporter.FUSProjectHotStartUpMeasurer
import kotlinx.coroutines.CoroutineScope

// Reports the first opened editor once its text editor has finished loading.
internal class FrontendFileEditorHostMyProtocolListenerExtensionCreatedClosure3x2x1x1(
    private val textEditor: FrontendTextFileEditor
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        (textEditor as TextEditorImpl).performWhenLoaded {
            // An editor with no project is skipped, so nothing is reported for it.
            val project = textEditor.editor.project ?: return@performWhenLoaded
            FUSProjectHotStartUpMeasurer.firstOpenedEditor(textEditor.file, project)
        }
    }
}
