/*
 * A project-level service that, only under Qodana, launches a coroutine when constructed; on the
 * EDT it waits step by step until the backend is ready for headless work. The steps run in a fixed
 * order: subscribe to progress events, then wait for the analysis host, full startup, the project
 * model (at most 120 seconds), sync points, at least one workspace configuration, the
 * synced-project callback, and finally for no tracked progress tasks to be running. Callers
 * suspend on awaitBackend or poll isStartupActivityPassed. The progress listener and
 * checkProgressManagerAwait share tasksInProgress under one lock and signal each other through a
 * one-shot deferred.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.EDT
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.ProgressManagerListener
import com.intellij.openapi.progress.Task
import com.intellij.openapi.project.DumbService
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.rd.util.lifetime
import com.intellij.util.PlatformUtils
import com.jetbrains.cidr.lang.workspace.OCWorkspace
import com.jetbrains.cidr.project.workspace.CidrWorkspaceManager
import com.jetbrains.cidr.radler.projectmodel.RadProjectModelHost
import com.jetbrains.rd.platform.util.TimeoutTracker
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.threading.coroutines.nextNotNullValue
import com.jetbrains.rd.util.threading.coroutines.nextTrueValue
import com.jetbrains.rider.model.projectModelTasks
import com.jetbrains.rider.model.radProjectModel
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.services.RiderProjectModelWaiter
import com.jetbrains.rider.solutionAnalysis.SolutionAnalysisHost
import java.time.Duration
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Service(Service.Level.PROJECT)
class RadHeadlessStartupManager(
    private val project: Project,
    coroutineScope: CoroutineScope,
) {
    /**
     * Polling interval in milliseconds, used by awaitAtLeastConfig and awaitCidrModel.
     */
    private val awaitDelay = 1000L

    companion object {
        fun getInstance(project: Project): RadHeadlessStartupManager = project.service()
        private val logger = Logger.getInstance(RadHeadlessStartupManager::class.java)
    }

    private val analysisHost = SolutionAnalysisHost.getInstance(project)
    /**
     * Holds tasks that have started but not finished, as reported by the progress listener; it is
     * only read or changed while lockTasksOperations is held.
     */
    private val tasksInProgress = HashSet<Task>()
    private val lockTasksOperations = ReentrantLock()
    /**
     * Completed at most once, when tasksInProgress is seen empty; later complete calls have no
     * effect, so tasks added afterwards do not reset it.
     */
    private val completableDeferred = CompletableDeferred<Unit>()

    /**
     * Started in the constructor; outside Qodana awaitBackendReady returns at once, so the job
     * completes almost immediately and awaitBackend does not block.
     */
    private val awaitJob: Job = coroutineScope.launch { awaitBackendReady() }

    fun isStartupActivityPassed(): Boolean = awaitJob.isCompleted

    suspend fun awaitBackend() {
        awaitJob.join()
    }

    private suspend fun awaitBackendReady() {
        if (!PlatformUtils.isQodana())
            return

        // The nested lifetime bounds the progress subscription and the lifetime-bound calls;
        // terminating it in finally releases them even if waiting fails or is cancelled.
        val nested = project.lifetime.createNested()
        try {
            withContext(Dispatchers.EDT) {
                waitStartup(nested.lifetime)
            }
        }
        finally {
            nested.terminate()
        }
    }

    private suspend fun waitStartup(lifetime: Lifetime) {
        logger.info("Subscribing to Progress Manager")
        // Subscribing first lets the listener record tasks that start during the waits below.
        subscribeToProgress(lifetime.createNestedDisposable())

        logger.info("Waiting for Analysis Host")
        analysisHost.model.hostReady.nextTrueValue()
        logger.info("Analysis Host is ready")

        logger.info("Waiting for Full Startup")
        project.solution.solutionLifecycle.fullStartupFinished.nextNotNullValue()
        logger.info("Full Startup completed")

        logger.info("Waiting for Project Model")
        waitProjectModel()
        logger.info("Project Model is ready")


        awaitSyncPoints(lifetime)
        logger.info("Await for synced project")
        awaitAtLeastConfig()
        RadProjectModelHost.getInstance(project).withSyncedProject(proc = RadHeadlessStartupManagerWaitStartupClosure2(this))
        // Must be the last step, so the wait for idle progress covers tasks started by every
        // earlier step.
        checkProgressManagerAwait()
    }

    internal suspend fun awaitRadCaches() {
        logger.info("> Call waitForCaches")
        project.solution.radProjectModel.waitForCaches.startSuspending("RadWaitForSymbolsCommand")
        logger.info("< Call waitForCaches")
    }

    /**
     * Any exception, including a timeout after the default 120 seconds, is only logged, so startup
     * continues without a ready project model.
     */
    private suspend fun waitProjectModel(timeout: Duration = Duration.ofSeconds(120)) {
        val timeoutTracker = TimeoutTracker(timeout);
        try {
            RiderProjectModelWaiter.waitForProjectModelReadySuspending(project, timeoutTracker, RadHeadlessStartupManagerWaitProjectModelClosure2(logger))
        } catch (ex: Exception) {
            logger.warn("Timeout while waiting for project model", ex)
        }
    }

    private suspend fun awaitSyncPoints(lifetime: Lifetime) {
        logger.info("Acquiring non-reached sync points")
        val projectModelTasks = project.solution.projectModelTasks
        var hasNotReachedSyncPoints = true
        // Re-asks the backend every 100 ms with no upper bound; the loop ends only when an empty
        // list comes back.
        while (hasNotReachedSyncPoints) {
            val notReachedSyncPoints =
                projectModelTasks.getNotReachedSyncPoints.startSuspending(lifetime, Unit)
            hasNotReachedSyncPoints = notReachedSyncPoints.any()
            if (hasNotReachedSyncPoints) {
                logger.info("Waiting for sync points ${notReachedSyncPoints.joinToString(", ")}")
                delay(100)
            }
        }
        logger.info("Sync points ready")
    }

    private suspend fun awaitAtLeastConfig() {
        logger.info("Await one configuration")
        var found = false
        // Polls every awaitDelay ms and has no timeout; it ends only once the workspace reports at
        // least one configuration.
        while (!found) {
            val configurations = OCWorkspace.getInstance(project).configurations
            if (configurations.isNotEmpty()) {
                found = true
                logger.info("Found ${configurations.size} configurations: ${configurations.joinToString(", ", transform = RadHeadlessStartupManagerAwaitAtLeastConfigClosure2)}")
            } else {
                logger.info("No configurations found yet")
                delay(awaitDelay)
            }
        }
    }

    internal suspend fun awaitCidrModel() {
        logger.info("Awaiting CIDR model")
        var modelsAreReady = false
        var smartMode = false
        // Both conditions are re-read together each pass; for example, if models are ready but the
        // project is dumb, the loop waits 1000 ms and checks both again.
        while (!(modelsAreReady && smartMode)) {
            modelsAreReady = CidrWorkspaceManager.getInstance(project).modelsAreReady
            smartMode = !DumbService.isDumb(project)
            logger.info("Models ready = $modelsAreReady smart mode = $smartMode")
            if (modelsAreReady && smartMode) {
                logger.info("CIDR model is ready")
            } else {
                delay(awaitDelay)
            }
        }
    }

    private fun subscribeToProgress(projectBkTasksListener: Disposable) {
        // The connection is tied to the given disposable, so the listener is removed when the
        // nested lifetime terminates.
        ApplicationManager.getApplication().messageBus
            .connect(projectBkTasksListener)
            .subscribe(ProgressManagerListener.TOPIC, object : ProgressManagerListener {
                override fun beforeTaskStart(task: Task, indicator: ProgressIndicator) {
                    lockTasksOperations.withLock {
                        tasksInProgress.add(task)
                        logger.info("Start ${task::class.java.name}")
                    }
                }

                override fun afterTaskFinished(task: Task) {
                    lockTasksOperations.withLock {
                        tasksInProgress.remove(task)
                        logger.info("Finish ${task::class.java.name}")
                        // Instead of completing directly, the check is queued with invokeLater;
                        // triggerCompleteOnEmptyTasks takes the lock again then and completes only
                        // if the set is still empty at that time.
                        if (tasksInProgress.isEmpty()) {
                            ApplicationManager.getApplication().invokeLater {
                                triggerCompleteOnEmptyTasks()
                            }
                        }
                    }
                }
            })
    }

    private suspend fun checkProgressManagerAwait() {
        logger.info("Awaiting Progress Manager")
        // The listener only triggers on a task finishing, so this first check is what completes
        // the deferred when no tasks were running at all; without it the join below could wait
        // forever.
        triggerCompleteOnEmptyTasks()
        completableDeferred.join()
        logger.info("Progress Manager has no more active tasks")
    }

    private fun triggerCompleteOnEmptyTasks() {
        // The lock makes the emptiness check and the completion one step relative to listener
        // changes to the set.
        lockTasksOperations.withLock {
            if (tasksInProgress.isEmpty()) {
                completableDeferred.complete(Unit)
            }
        }
    }
}
