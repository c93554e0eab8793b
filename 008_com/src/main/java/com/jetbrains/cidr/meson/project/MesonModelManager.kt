/*
 * Keeps an in-memory model of the Meson build targets and Meson version for each project, and
 * publishes it to subscribers over the message bus. Data arrives by two paths that both end in
 * processImport: the data service's postProcess after an import, and a startup activity that
 * reloads stored project data once external projects are initialized. processImport converts the
 * imported targets and appends a build-all target. It swaps the targets, the resolve-configuration
 * lookup and the version together under one lock. Listeners get onModelInitialized once, and
 * onModelChanged on later imports.
 */
package com.jetbrains.cidr.meson.project

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.externalSystem.model.DataNode
import com.intellij.openapi.externalSystem.model.Key
import com.intellij.openapi.externalSystem.model.ProjectKeys
import com.intellij.openapi.externalSystem.model.project.ProjectData
import com.intellij.openapi.externalSystem.service.project.IdeModifiableModelsProvider
import com.intellij.openapi.externalSystem.service.project.ProjectDataManager
import com.intellij.openapi.externalSystem.service.project.manage.AbstractProjectDataService
import com.intellij.openapi.externalSystem.service.project.manage.ExternalProjectsManager
import com.intellij.openapi.externalSystem.util.ExternalSystemApiUtil
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity
import com.intellij.openapi.util.Version
import com.intellij.util.messages.SimpleMessageBusConnection
import com.intellij.util.messages.Topic
import com.jetbrains.cidr.external.system.model.ExternalModule
import com.jetbrains.cidr.meson.MesonUtil
import com.jetbrains.cidr.meson.ID
import com.jetbrains.cidr.meson.execution.build.MesonBuildTarget
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

@Service(Service.Level.PROJECT)
class MesonModelManager(val project: Project) {
    /**
     * Snapshot passed to listeners; the state getter builds it with a fresh list and a new
     * Version, so a later swap does not alter a snapshot already handed out.
     */
    data class State(val targets: List<MesonBuildTarget>, val version: Version)

    companion object {
        fun getInstance(project: Project): MesonModelManager = project.service()

        /**
         * Placeholder that holds until the first successful import sets version.
         */
        val UNKNOWN_VERSION = Version(0, 0, 0)
    }

    interface Listener {
        companion object {
            val TOPIC = Topic(Listener::class.java.name, Listener::class.java)
        }

        fun onModelChanged(oldState: State, newState: State) {}

        /// Called when the model is imported for the first time,
        /// and on subscription if the model is already initialized.

        fun onModelInitialized(newState: State) {}
    }

    /**
     * Guards the swap of targets, mapping, version and isInitialized, and also subscription, so a
     * new listener cannot miss initialization between subscribing and checking the flag.
     */
    private val modelChangeLock = ReentrantLock()
    private var isInitialized = false
    var targets = listOf<MesonBuildTarget>()
        private set


    var version = UNKNOWN_VERSION

    /**
     * Keyed by the resolveConfigurationId of each target's first build configuration; targets
     * without one are absent.
     */
    private var resolveConfigurationsMapping = mapOf<String, MesonBuildTarget>()

    /**
     * Returns null for an unknown id; reading under the lock sees the mapping from one complete
     * swap.
     */
    fun findTarget(resolveConfigurationId: String): MesonBuildTarget? {
        return modelChangeLock.withLock { resolveConfigurationsMapping[resolveConfigurationId] }
    }

    val state
        get() = State(targets.toList(), Version(version.major, version.minor, version.bugfix))

    private fun processImport(projectData: Collection<MesonExternalProjectData>) {
        // Two or more entries throw IllegalArgumentException; an empty collection passes and
        // returns below without any change or event.
        require(projectData.size <= 1) { "Only one Meson profile is currently supported" }

        val publisher = project.messageBus.syncPublisher(Listener.TOPIC)
        // Captured before the early returns and the swap, so onModelChanged receives the
        // pre-import values.
        val oldState = state

        val data = projectData.firstOrNull() ?: return

        // With no linked settings or profile, the model stays as it was and nothing is published.
        val profile = MesonUtil.linkedProjectSettings(project).firstOrNull()?.profile() ?: return

        // For example, data with two targets yields three entries, the last being the build-all
        // target.
        val targets = data.targets.map { it.asBuildTarget(profile, project) }+ allTarget(profile, project)

        // The filter guarantees that first() and !! below succeed; if two targets share an id,
        // associateBy keeps the later one.
        val resolveConfigurationsMapping = targets.
                filter{it.buildConfigurations.firstOrNull()?.resolveConfigurationId != null}.
                associateBy { it.buildConfigurations.first().resolveConfigurationId!! }

        // A null mesonVersion throws here, before any field has changed.
        val version = data.mesonVersion!!

        modelChangeLock.withLock {
            val isUpdate = isInitialized

            this.targets = targets
            this.resolveConfigurationsMapping = resolveConfigurationsMapping
            this.version = version
            isInitialized = true

            // The publisher is synchronous, so listeners run while this lock is held.
            if (isUpdate) {
                publisher.onModelChanged(oldState, state)
            } else {
                val newState = state
                publisher.onModelInitialized(newState)
                // no change notification when the stored model is loaded on project open
                if (!isNotFirstInitialization.get()) {
                    publisher.onModelChanged(oldState, newState)
                }
            }
        }
    }


    /**
     * processImport publishes inside the same lock, so a listener gets initialization either from
     * the bus or from the direct call below, never both.
     */
    private fun safelySubscribe(connection: SimpleMessageBusConnection, listener: Listener) {
        modelChangeLock.withLock {
            connection.subscribe(Listener.TOPIC, listener)

            if (isInitialized) listener.onModelInitialized(state)
        }
    }

    fun safelySubscribe(coroutineScope: CoroutineScope, listener: Listener) {
        // The connection is tied to coroutineScope and is dropped when that scope ends.
        val connection = project.messageBus.connect(coroutineScope)
        safelySubscribe(connection, listener)
    }

    private var isNotFirstInitialization = AtomicBoolean(false)

    /**
     * finally clears the flag even when body throws, for example from require or !! in
     * processImport.
     */
    private fun skipUpdateNotificationOnNotFirstInitialization(body: () -> Unit) {
        isNotFirstInitialization.set(true)
        try {
            body()
        } finally {
            isNotFirstInitialization.set(false)
        }
    }

    /**
     * Hands the data of every imported Meson node to processImport after the platform finishes
     * applying an import.
     */
    class MesonExternalProjectDataService :
        AbstractProjectDataService<MesonExternalProjectData, Module>() {
        override fun getTargetDataKey(): Key<MesonExternalProjectData> {
            return MesonExternalProjectData.DATA_KEY
        }

        override fun postProcess(
            toImport: Collection<DataNode<MesonExternalProjectData>>,
            projectData: ProjectData?,
            project: Project,
            modelsProvider: IdeModifiableModelsProvider
        ) {
            val manager = getInstance(project)
            val projectsData = toImport.map { it.data }
            manager.processImport(projectsData)
        }
    }

    class MesonExternalProjectDataLoader : ProjectActivity {
        override suspend fun execute(project: Project) {
            val projectDataManager = ProjectDataManager.getInstance()
            // Deferred until the external projects manager is initialized, so the stored project
            // data is available.
            ExternalProjectsManager.getInstance(project).runWhenInitialized {
                val modelManager = getInstance(project)
                // Walks the stored structure from project to MODULE to OC_MODULE_KEY to Meson
                // data, collecting each node's data.
                val projectDataNodes = projectDataManager
                    .getExternalProjectsData(project, ID)
                    .mapNotNull { it.externalProjectStructure }
                val moduleNodes = projectDataNodes
                    .flatMap { ExternalSystemApiUtil.findAll(it, ProjectKeys.MODULE) }

                val externalModuleNodes = moduleNodes
                    .flatMap { ExternalSystemApiUtil.findAll(it, ExternalModule.OC_MODULE_KEY) }

                val toImport = externalModuleNodes
                    .flatMap { ExternalSystemApiUtil.findAll(it, MesonExternalProjectData.DATA_KEY) }
                    .map { it.data }

                modelManager.skipUpdateNotificationOnNotFirstInitialization {
                    modelManager.processImport(toImport)
                }
            }
        }
    }
}
