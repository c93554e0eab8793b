/*
 * Project-level service that supplies the C++ toolchain environment for compilation-database
 * projects and decides, when the project opens, which linked projects need reloading.
 * getCppEnvironment builds the environment from the toolchain named in local settings and turns
 * reported problems or a null result into an ExecutionException; getEnvironment catches that and
 * returns an empty list. checkInitialState compares each external module's stored state node with
 * one freshly built from the current environment. It marks dirty each project path whose state is
 * missing or differs, unless a resolve task for that path started during the check. If no
 * environment can be made, every linked project not already being resolved is marked dirty
 * instead.
 */
package com.jetbrains.cidr.cpp.compdb

import com.intellij.concurrency.ConcurrentCollectionFactory
import com.intellij.execution.ExecutionException
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.State
import com.intellij.openapi.externalSystem.model.DataNode
import com.intellij.openapi.externalSystem.model.ProjectKeys
import com.intellij.openapi.externalSystem.model.project.ModuleData
import com.intellij.openapi.externalSystem.model.task.ExternalSystemTaskId
import com.intellij.openapi.externalSystem.model.task.ExternalSystemTaskNotificationListener
import com.intellij.openapi.externalSystem.model.task.ExternalSystemTaskType
import com.intellij.openapi.externalSystem.service.notification.ExternalSystemProgressNotificationManager
import com.intellij.openapi.externalSystem.util.ExternalSystemApiUtil
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.compdb.project.CompDBProjectResolver
import com.jetbrains.cidr.cpp.compdb.project.CompDBStateData
import com.jetbrains.cidr.cpp.compdb.settings.CompDBLocalSettings
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import com.jetbrains.cidr.cpp.toolchains.CPPToolchains
import com.jetbrains.cidr.external.system.model.ExternalModule
import com.jetbrains.cidr.external.system.workspace.ExternalWorkspace
import com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment
import com.jetbrains.cidr.project.workspace.WorkspaceWithEnvironment
import com.jetbrains.cidr.toolchains.EnvironmentProblems

/**
 * One instance per project; callers reach it through getInstance rather than constructing it.
 */
@Service(Service.Level.PROJECT)
@State(name = "CompDBWorkspace")
class CompDBWorkspace(project: Project) : ExternalWorkspace(project), WorkspaceWithEnvironment {
  companion object {
    @JvmStatic
    fun getInstance(project: Project) : CompDBWorkspace = project.getService(CompDBWorkspace::class.java)
  }

  /**
   * Returns the same ID that checkInitialState uses to recognise this system's resolve tasks.
   */
  override val clientKey: String
    get() = ID.id

  override fun createEnvironment(project: Project?,
                                 toolchainNameOrNullForDefault: String?,
                                 problems: EnvironmentProblems,
                                 checkIfFunctional: Boolean, onMissingToolchain: Runnable?): CPPEnvironment? {
    // The environment is resolved against this workspace's projectPath, so a relative toolchain
    // setting is read from the project directory.
    return CPPToolchains.createCPPEnvironment(project, projectPath.toFile(), toolchainNameOrNullForDefault, problems, checkIfFunctional, onMissingToolchain)
  }

  @Throws(ExecutionException::class)
  fun getCppEnvironment(): CPPEnvironment {
    val localSettings = CompDBLocalSettings.getInstance(myProject)
    val environmentProblems = EnvironmentProblems()
    // Passes false for checkIfFunctional, so the toolchain is not probed here; a null toolchain
    // name selects the default toolchain.
    val environment: CPPEnvironment? =
      createEnvironment(myProject, localSettings.toolchainName, environmentProblems, false, null)
    // Collected problems are thrown before the null check, so a specific problem message wins over
    // the generic "no environment" error.
    environmentProblems.throwAsExecutionException()
    if (environment == null) {
      throw ExecutionException(CompDBBundle.message("error.no.environment"))
    }
    return environment
  }

  fun checkInitialState() {
    // Records each project path for which a resolve of this system started while the check runs,
    // so a reload already under way is not requested a second time.
    class ProjectRefreshListener : ExternalSystemTaskNotificationListener {
      /**
       * A concurrent set, because onStart may be called on a different thread from the loop that
       * reads it.
       */
      val alreadyRefreshed = ConcurrentCollectionFactory.createConcurrentSet<String>()
      override fun onStart(projectPath: String, taskId: ExternalSystemTaskId) {
        if (ID == taskId.projectSystemId && taskId.type == ExternalSystemTaskType.RESOLVE_PROJECT) {
          alreadyRefreshed.add(projectPath)
        }
      }
    }

    val refreshListener = ProjectRefreshListener()
    val notificationManager = ExternalSystemProgressNotificationManager.getInstance()
    // Registered before any work begins so resolves triggered meanwhile are seen; with no
    // notification manager nothing is recorded and every stale path is marked.
    notificationManager?.addNotificationListener(refreshListener)
    try {
      val environment = getCppEnvironment()
      val modules: Collection<DataNode<ExternalModule>> = findExternalModuleNodes(project)
      for (externalModuleNode in modules) {
        val pathToRefresh = checkInitialState(externalModuleNode, environment)
        // Example: a module whose state changed, with path /p, is marked dirty unless a
        // RESOLVE_PROJECT task for /p has already started.
        if (pathToRefresh != null && pathToRefresh !in refreshListener.alreadyRefreshed) {
          CompDBUtil.markProjectDirty(project, pathToRefresh)
        }
      }
    }
    catch (ex: ExecutionException) {
      CompDBLog.LOG.debug("Initial state check: can't create environment")
      CompDBLog.LOG.debug(ex)
      // Without an environment no state can be compared, so each linked project is treated as
      // stale.
      val linkedProjectSettings = CompDBUtil.linkedProjectSettings(project)
      for (settings in linkedProjectSettings) {
        if (settings.externalProjectPath !in refreshListener.alreadyRefreshed) {
          CompDBUtil.markProjectDirty(project, settings.externalProjectPath)
        }
      }
    }
    finally {
      // Removed in finally so the listener is not left registered after any exit from the try
      // block.
      if (notificationManager != null) {
        notificationManager.removeNotificationListener(refreshListener)
      }
    }
  }

  /**
   * Returns the linked external project path of the module owning this node when a reload is
   * needed, or null when the stored state matches the current one.
   */
  private fun checkInitialState(externalModuleNode: DataNode<ExternalModule>, environment: CPPEnvironment): String? {
    val ideaModule: DataNode<*>? = ExternalSystemApiUtil.findParent(externalModuleNode, ProjectKeys.MODULE)
    // Every external module node is expected to sit under an IDE module node, whose ModuleData
    // supplies the path returned below.
    CompDBLog.LOG.assertTrue(ideaModule != null)
    val compDBStateNode = ExternalSystemApiUtil.find(externalModuleNode, CompDBStateData.COMPDB_STATE_DATA_KEY)
    if (compDBStateNode == null) {
      CompDBLog.LOG.debug("Initial state check: no previously created state")
      // No stored state means the project was never resolved with a state node, so it must be
      // resolved again.
      return ((ideaModule as DataNode<ModuleData?>).data as ModuleData).linkedExternalProjectPath
    }
    else {
      val newCompDBStateNode = CompDBProjectResolver.createStateData(environment)
      // Any difference between the freshly built node and the stored one, such as a change in
      // toolchain, causes a reload.
      if (newCompDBStateNode != compDBStateNode) {
        // Checked first so the multi-line message is built only when debug logging is on.
        if (CompDBLog.LOG.isDebugEnabled) {
          CompDBLog.LOG.debug("""
            |Initial state check: state changed
            |Old: ${compDBStateNode.data}
            |New: ${newCompDBStateNode.data}
          """.trimMargin())
        }
        return ((ideaModule as DataNode<ModuleData?>).data as ModuleData).linkedExternalProjectPath
      }
    }
    return null
  }

  override fun getEnvironment(): List<CidrToolEnvironment> {
      return try {
        // At most one environment; a failure yields an empty list instead of an exception.
        listOf<CPPEnvironment>(getCppEnvironment())
      }
      catch (ex: ExecutionException) {
        listOf()
      }
    }
}
