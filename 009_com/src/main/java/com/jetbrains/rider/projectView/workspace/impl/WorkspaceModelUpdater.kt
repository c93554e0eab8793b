/*
 * Applies a batch of queued edits to the workspace model in one update, then on the UI thread
 * refreshes the project view and runs callbacks that wait for readiness. performUpdateOn does the
 * whole cycle inside a lifecycle activity: edits first, then the model statuses add ids to the
 * refresh set, then the view updates, then the callbacks. The project-level service holds one
 * update strategy and passes sync, readiness and dump requests to it.
 */
package com.jetbrains.rider.projectView.workspace.impl

import com.intellij.openapi.application.EDT
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.platform.backend.workspace.WorkspaceModel
import com.intellij.platform.workspace.storage.MutableEntityStorage
import com.jetbrains.rd.platform.diagnostics.doActivity
import com.jetbrains.rider.projectView.ProjectModelStatuses
import com.jetbrains.rider.projectView.ProjectModelViewUpdater
import com.jetbrains.rider.projectView.fus.SolutionLifecycleCollector
import com.jetbrains.rider.projectView.workspace.getProjectModelEntity
import com.jetbrains.rider.projectView.workspace.getRootEntities
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal val LOG = Logger.getInstance(WorkspaceModelUpdater::class.java)

/**
 * Mutates refreshEntities, so the caller's set also ends up holding the ids added after the
 * update. With an empty queue no write happens, but the refresh and callbacks still run.
 */
internal suspend fun performUpdateOn(project: Project,
                                     updateQueue: List<(MutableEntityStorage) -> Unit>,
                                     actionsOnReady: List<(() -> Unit)>,
                                     refreshEntities: HashSet<Int>) {
    val workspaceModel = WorkspaceModel.getInstance(project)

    // Started before the try so the finally block can always close it, but it is finished only
    // while the project is not disposed.
    val workspaceModelUpdate = SolutionLifecycleCollector.workspaceModelUpdateActivity.started(project)
    try {
        if (updateQueue.any()) {
            updateWorkspaceModelSuspending(project) { builder ->
                LOG.doActivity("WorkspaceModel.Update", "Apply ${updateQueue.size} changes to workspace model") {
                    for (update in updateQueue)
                        update.invoke(builder)
                }
            }
        }

        // Runs after the suspending write has returned, so the view updates read the updated
        // model.
        withContext(Dispatchers.EDT) {
            refreshEntities.addAll(ProjectModelStatuses.getInstance(project).afterProjectModelUpdate())
            // Id 0 requests a refresh of the whole view
            if (refreshEntities.contains(0))
                ProjectModelViewUpdater.fireUpdate(project) { it.updateAll() }
            else {
                // Ids that no longer resolve to an entity are dropped rather than failing the
                // refresh.
                val refreshDiffEntities = refreshEntities.mapNotNull { id -> workspaceModel.getProjectModelEntity(id) }
                val rootEntities = refreshDiffEntities.getRootEntities()

                ProjectModelViewUpdater.fireUpdate(project) {
                    for (rootEntity in rootEntities)
                        it.updateWithChildren(rootEntity)
                }
            }

            actionsOnReady.forEach {
                // Each callback is isolated: a throw is logged and the remaining callbacks still
                // run.
                try {
                    it.invoke()
                }
                catch (e: Throwable) {
                    LOG.error(e)
                }
            }
        }
    }
    finally {
        if (!project.isDisposed)
            workspaceModelUpdate.finished()
    }
}


/**
 * Brings the backend's project model into the workspace model through its update strategy, which queues the edits and
 * applies them in batches with [performUpdateOn].
 */
@com.intellij.openapi.components.Service(com.intellij.openapi.components.Service.Level.PROJECT)
class WorkspaceModelUpdater(private val project: Project, coroutineScope: kotlinx.coroutines.CoroutineScope) {
    /**
     * Created once with the service's coroutine scope; every public method of this class delegates
     * to it.
     */
    private val strategy: UpdateStrategy = LiveUpdateStrategy(project, coroutineScope)

    /** Applies the queued edits now, unless the strategy holds them back. */
    suspend fun syncIfPossibleSuspending() {
        strategy.processEventsIfPossible()
    }

    fun isReady(): Boolean = strategy.isReady()

    fun dumpCurrentState(): String = strategy.dump()

    /** The source of the entities that mirror the backend's project model. */
    object RiderBackendEntitySource : com.intellij.platform.workspace.storage.EntitySource

    companion object {
        @JvmStatic fun getInstance(project: Project): WorkspaceModelUpdater = project.getService(WorkspaceModelUpdater::class.java)
    }
}
