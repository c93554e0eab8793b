/*
 * Resolves a linked Meson project into the IDE's external-system data tree. `resolveProjectInfo`
 * starts the work as a task in the project's `MesonTaskScopeService`, keyed by the task id, and
 * blocks until the result arrives. `cancelTask` cancels through the same service and id. The work
 * itself builds a resolver context, runs the preparation, reload and configuration steps in that
 * order, and wraps the resulting C++ module in a project node. Each run logs its duration and
 * reports whether it succeeded or was cancelled.
 */
package com.jetbrains.cidr.meson.project.resolver

import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.externalSystem.importing.ProjectResolverPolicy
import com.intellij.openapi.externalSystem.model.DataNode
import com.intellij.openapi.externalSystem.model.ProjectKeys
import com.intellij.openapi.externalSystem.model.project.ProjectData
import com.intellij.openapi.externalSystem.model.task.ExternalSystemTaskId
import com.intellij.openapi.externalSystem.model.task.ExternalSystemTaskNotificationListener
import com.intellij.openapi.externalSystem.service.project.ExternalSystemProjectResolver
import com.intellij.openapi.externalSystem.util.ExternalSystemApiUtil
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.util.text.StringUtil
import com.jetbrains.cidr.cpp.external.system.project.attachExternalModule
import com.jetbrains.cidr.external.system.model.ExternalModule
import com.jetbrains.cidr.meson.ID
import com.jetbrains.cidr.meson.MesonUtil
import com.jetbrains.cidr.meson.bundle.MesonBundle
import com.jetbrains.cidr.meson.fus.PROJECT_RESOLVED
import com.jetbrains.cidr.meson.settings.MesonExecutionSettings
import java.nio.file.Path
import java.util.concurrent.CancellationException
import kotlinx.coroutines.coroutineScope

private val LOG = Logger.getInstance(MesonProjectResolver::class.java)

class MesonProjectResolver : ExternalSystemProjectResolver<MesonExecutionSettings> {

  override fun resolveProjectInfo(
    id: ExternalSystemTaskId,
    projectPath: String,
    isPreviewMode: Boolean,
    settings: MesonExecutionSettings?,
    resolverPolicy: ProjectResolverPolicy?,
    listener: ExternalSystemTaskNotificationListener,
  ): DataNode<ProjectData> {
    LOG.info("Reloading Meson project at $projectPath")
    val startTime = System.currentTimeMillis()

    // Resolution runs only in process: with the registry flag off, `require` throws
    // `IllegalArgumentException` before any work starts.
    require(Registry.`is`("Meson.system.in.process")) { MesonBundle.message("resolver.not.in.process.message") }

    val project = requireNotNull(id.findProject()) { MesonBundle.message("resolver.unexpected.error.message") }
    // Both flags are read in the `finally` block, so the usage event reports success, cancellation
    // or plain failure (both false).
    var success = false
    var cancelled = false
    try {
      val taskScopeService = project.service<MesonTaskScopeService>()
      // Starting under the task scope, keyed by `id`, lets `cancelTask` with the same id stop this
      // resolution.
      val deferredData = taskScopeService.start(id) {
        doResolveProjectInfo(project, id, projectPath, resolverPolicy, listener)
      }
      return runBlockingCancellable {
        // `success` is set only if `await` returns a value, so an exception leaves it false.
        deferredData.await().also { success = true }
      }
    }
    catch (ex: ProcessCanceledException) {
      cancelled = true
      throw ex
    }
    catch (ex: CancellationException) {
      cancelled = true
      throw ProcessCanceledException(ex)
    }
    finally {
      LOG.info("Reloading Meson project finished in ${StringUtil.formatDuration(System.currentTimeMillis() - startTime)}")
      PROJECT_RESOLVED.log(success, cancelled)
    }
  }

  override fun cancelTask(taskId: ExternalSystemTaskId, listener: ExternalSystemTaskNotificationListener): Boolean {
    // Returns false when no project is open for the task id, so there is nothing to cancel.
    val project = taskId.findProject() ?: return false
    val taskScopeService = project.service<MesonTaskScopeService>()
    return taskScopeService.cancel(taskId)
  }
}

private suspend fun doResolveProjectInfo(
  project: Project,
  id: ExternalSystemTaskId,
  projectPath: String,
  resolverPolicy: ProjectResolverPolicy?,
  listener: ExternalSystemTaskNotificationListener,
): DataNode<ProjectData> {
  val path = Path.of(projectPath)
  // Fails with `IllegalArgumentException` if `projectPath` is not a linked Meson project.
  val projectSettings = requireNotNull(MesonUtil.linkedProjectSettings(project, projectPath)) {
    MesonBundle.message("resolver.unexpected.error.message")
  }

  val context = MesonResolverContext(project,
                                     id,
                                     listener,
                                     path,
                                     projectSettings,
                                     resolverPolicy as? MesonProjectResolverPolicy ?: MesonProjectResolverPolicy.DEFAULT
  )
  LOG.debug("Reloading Meson project with context: $context")

  // `coroutineScope` makes the steps' child coroutines finish, or cancel together, before the tree
  // is returned.
  return coroutineScope {
    // The preparation step's environment is shared by the reload and configuration steps; only the
    // configuration step yields the module.
    val environment = MesonResolverPreparationStep().execute(context)
    MesonResolverReloadStep(environment).execute(context)

    val cppModule = MesonResolverConfigurationStep(environment).execute(context)
    buildTree(context, cppModule)
  }
}

private fun buildTree(
  context: MesonResolverContext,
  cppModule: DataNode<ExternalModule>,
): DataNode<ProjectData> {
  val projectName = context.project.name
  // If the IDE project has no base path, the Meson project path is used as the IDE path.
  val ideProjectPath = ExternalSystemApiUtil.toCanonicalPath(context.project.basePath ?: context.projectPath.toString())
  val canonicalMesonPath = ExternalSystemApiUtil.toCanonicalPath(context.projectPath.toString())
  val projectData = ProjectData(ID, projectName, ideProjectPath, canonicalMesonPath)
  val projectNode = DataNode(ProjectKeys.PROJECT, projectData, null)
  // Attaches the configured C++ module beneath the new project node.
  attachExternalModule(context.project, ID, context.projectPath, projectNode, cppModule)
  return projectNode
}
