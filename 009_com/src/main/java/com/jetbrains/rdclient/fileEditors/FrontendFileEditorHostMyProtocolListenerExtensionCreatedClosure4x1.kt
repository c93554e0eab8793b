/*
 * A suspendable callback that tells the hot-startup measurer no editors were opened.
 */
package com.jetbrains.rdclient.fileEditors

import com.intellij.platform.ide.diagnostic.startUpPerformanceReporter.FUSProjectHotStartUpMeasurer
import kotlinx.coroutines.CoroutineScope

// Reports that startup finished without any editors to open.
internal class FrontendFileEditorHostMyProtocolListenerExtensionCreatedClosure4x1 : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // System.nanoTime gives a monotonic reading, not a wall-clock time.
        FUSProjectHotStartUpMeasurer.reportNoMoreEditorsOnStartup(System.nanoTime())
    }
}
