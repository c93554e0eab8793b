/*
 * Suspending check, run with a coroutine scope, that asks the listener whether a batch of
 * file-system events concerns its project.
 */
package com.jetbrains.cidr.radler.projectmodel

import com.intellij.openapi.application.readAction
import com.intellij.openapi.roots.ProjectFileIndex
import com.intellij.openapi.vfs.newvfs.events.VFileEvent
import kotlinx.coroutines.CoroutineScope

internal class RadProjectModelHostListenerAfterClosure1x1(
    private val listener: RadProjectModelHost.Listener,
    private val events: List<VFileEvent>,
) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        // The file index is taken for the listener's own project, so the events are judged against
        // that project's content.
        val fileIndex = ProjectFileIndex.getInstance(listener.project)
        // The check runs inside a read action because it consults project index state.
        return readAction { listener.hasInterestingEvents(fileIndex, events) }
    }
}
