/*
 * Blocks a command-line inspection run until the project is ready to analyse. configureProject is
 * called off the UI thread. Within a nested project lifetime, it starts waitStartup as a coroutine
 * on the UI thread and pumps messages until that coroutine completes or ten minutes pass. It
 * rethrows any failure the coroutine finished with. waitStartup waits in a fixed order: the
 * analysis host is ready, full startup finishes, the project model is ready (a timeout there is
 * only logged), and finally no project-model sync points remain unreached.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.ide.CommandLineInspectionProjectConfigurator
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.util.lifetime
import com.intellij.openapi.rd.util.startOnUiAsync
import com.intellij.util.application
import com.jetbrains.cidr.radler.RadBundle
import com.jetbrains.rd.platform.util.TimeoutTracker
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.usingNested
import com.jetbrains.rd.util.threading.coroutines.nextNotNullValue
import com.jetbrains.rd.util.threading.coroutines.nextTrueValue
import com.jetbrains.rdclient.util.idea.pumpMessages
import com.jetbrains.rider.model.getProjectModelTasks
import com.jetbrains.rider.projectView.getSolution
import com.jetbrains.rider.services.RiderProjectModelWaiter
import com.jetbrains.rider.solutionAnalysis.SolutionAnalysisHost
import kotlinx.coroutines.delay
import java.time.Duration

class RadCommandLineProjectAwaiter : CommandLineInspectionProjectConfigurator {
  override fun getName(): String = this::class.simpleName!!
  override fun getDescription(): String = RadBundle.message("project.awaiter")

  override fun configureProject(
    project: Project,
    context: CommandLineInspectionProjectConfigurator.ConfiguratorContext
  ) {
    project.lifetime.usingNested { lifetime ->
      application.assertIsNonDispatchThread()
      val waitDuration = Duration.ofMinutes(10)
      val result = lifetime.startOnUiAsync { waitStartup(project, lifetime) }
      pumpMessages(waitDuration) { result.isCompleted }
      // Only a completed task can carry an exception. After a ten-minute timeout nothing is
      // thrown, and leaving usingNested ends the nested lifetime the coroutine runs in.
      if (result.isCompleted) result.getCompletionExceptionOrNull()?.let { throw it }
    }
  }

  private suspend fun waitStartup(project: Project, lifetime: Lifetime) {
    val analysisHost = SolutionAnalysisHost.getInstance(project)
    logger.info("Waiting for Analysis Host")
    analysisHost.model.hostReady.nextTrueValue()
    logger.info("Analysis Host is ready")

    logger.info("Waiting for Full Startup")
    project.getSolution().solutionLifecycle.fullStartupFinished.nextNotNullValue()
    logger.info("Full Startup completed")

    logger.info("Waiting for Project Model")
    waitProjectModel(project)
    logger.info("Project Model is ready")

    awaitSyncPoints(project, lifetime)
  }

  private suspend fun waitProjectModel(project: Project, timeout: Duration = Duration.ofSeconds(120)) {
    // The default budget is 120 seconds. Any exception from the waiter, timeout or otherwise, is
    // logged as a warning, and startup continues.
    val timeoutTracker = TimeoutTracker(timeout)
    try {
      RiderProjectModelWaiter.waitForProjectModelReadySuspending(
        project,
        timeoutTracker
      ) { logger.info(it) }
    } catch (e: Exception) {
      // ignore if project model build is not finished in time
      logger.warn("Timeout while waiting for project model", e)
    }
  }

  private suspend fun awaitSyncPoints(project: Project, lifetime: Lifetime) {
    logger.info("Acquiring non-reached sync points")
    val tasks = project.getSolution().getProjectModelTasks()
    var hasNotReachedSyncPoints = true
    while (hasNotReachedSyncPoints) {
      // Each round asks again for the sync points not yet reached. An empty result ends the loop;
      // otherwise the points are logged and the query is retried after 100 ms, with no upper
      // limit.
      val notReaches = tasks.getNotReachedSyncPoints.startSuspending(lifetime, Unit)
      if (notReaches.any()) {
        hasNotReachedSyncPoints = true
        logger.info("Waiting for sync points ${notReaches.joinToString(", ")}")
        delay(100)
      } else {
        hasNotReachedSyncPoints = false
      }
    }
    logger.info("Sync points ready")
  }
}
