/*
 * Application-wide registry of vcpkg package managers, persisted as XML and tied into the Disposer
 * tree. getState writes one repository element per manager, and loadState rebuilds the set from
 * those elements, making each manager a child of this service so it is disposed with it. install
 * and remove update the set, publish the matching PackageManagerEventListener event synchronously,
 * and return a TaskBuilder whose task does the long-running work and reports success or failure.
 * rename only changes the name and announces it; the new name reaches disk on the next getState.
 */
package com.jetbrains.cidr.packagemanager.vcpkg.service

import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.openapi.observable.properties.AtomicProperty
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.jetbrains.cidr.packagemanager.bundle.PackageManagerBundle
import com.jetbrains.cidr.packagemanager.calling.CallEngineContextUtils
import com.jetbrains.cidr.packagemanager.calling.TaskBuilder
import com.jetbrains.cidr.packagemanager.fus.PackageManagerCollector
import com.jetbrains.cidr.packagemanager.utils.PackageManagerUtils
import com.jetbrains.cidr.packagemanager.vcpkg.PackageManagerEventListener
import com.jetbrains.cidr.packagemanager.vcpkg.VCPKGPackageManager
import org.jdom.Element
import org.jetbrains.annotations.TestOnly
import java.nio.file.Path

@Service
@State(
    name = "PackageManager",
    storages = [Storage("packageManager.xml")],
    reloadable = false
)
class VcpkgPackageManagerModelService : PersistentStateComponent<Element>, Disposable.Default {
    companion object {
        fun getInstance(): VcpkgPackageManagerModelService =
            ApplicationManager.getApplication().getService(VcpkgPackageManagerModelService::class.java)
    }

    /**
     * loadState replaces this set wholesale; register and unregister change it in place.
     */
    private var packagesModel: MutableSet<VCPKGPackageManager> = mutableSetOf()
    /**
     * Exposes the current set object read-only, so after loadState the getter yields the new set.
     */
    val packages: Set<VCPKGPackageManager>
        get() = packagesModel

    override fun getState(): Element {
        // Root element; child order follows the set's iteration order, which for mutableSetOf is
        // insertion order.
        return Element("mainNode").also { mainElement ->
            packagesModel.forEach { packageManager ->
                val packageManagerElement = Element("repository").also {
                    it.setAttribute("name", packageManager.name)
                    it.setAttribute("path", packageManager.path.toString())
                    it.setAttribute("baseUrl", packageManager.baseUrl)
                    // Stored as the text "true" or "false" of the property's current value.
                    it.setAttribute("forcedCMakeNinja", packageManager.isForcedBundledNinjaCMake.get().toString())
                }
                mainElement.addContent(packageManagerElement)
            }
        }
    }

    private fun getElementName(element: Element): String = element.getAttributeValue("name")

    override fun loadState(state: Element) {
        // Replaces the held set instead of merging with it.
        packagesModel = state.getChildren("repository").filterIsInstance<Element>().map {
            val name = getElementName(it)
            val path = Path.of(it.getAttributeValue("path"))
            val baseUrl = it.getAttributeValue("baseUrl")
            // Entries without this attribute load as false. Any value other than a
            // case-insensitive "true" also yields false, so "yes" gives false.
            val forcedCMakeNinja = it.getAttributeValue("forcedCMakeNinja") ?: "false"
            VCPKGPackageManager(name, path, baseUrl, AtomicProperty(forcedCMakeNinja.toBoolean())).also { manager ->
                Disposer.register(this, manager)
            }
        }.toMutableSet()
    }

    /**
     * Making the manager a Disposer child of this service means disposing the service also
     * disposes it.
     */
    private fun VCPKGPackageManager.register() {
        packagesModel.add(this)
        Disposer.register(this@VcpkgPackageManagerModelService, this)
    }

    /**
     * Disposes the manager immediately rather than waiting for service disposal.
     */
    private fun VCPKGPackageManager.unregister() {
        packagesModel.remove(this)
        Disposer.dispose(this)
    }

    @TestOnly
    fun add(packageManager: VCPKGPackageManager) {
        packageManager.register()
    }

    @TestOnly
    fun remove(packageManager: VCPKGPackageManager) {
        packageManager.unregister()
    }

    fun install(project: Project, name: String, path: Path, url: String): TaskBuilder<VCPKGPackageManager> {
        // The manager is registered and announced before the task is built, so it stays in the set
        // even if installation later fails.
        val packageManager = VCPKGPackageManager(name, path, url).also { it.register() }
        ApplicationManager.getApplication().messageBus.syncPublisher(PackageManagerEventListener.TOPIC)
            .onPackageManagerAdded(packageManager)

        // The task calls safeStartWithInstall with a runner from this project's cached executor
        // for the manager, then maps a successful result to the manager itself.
        return TaskBuilder.TaskBuilderInfo.taskBuilder(project, PackageManagerBundle.message("progress.title.checking.for.install"))
            .task { indicator ->
                packageManager.safeStartWithInstall(
                    project,
                    VcpkgExecutorService.getInstance(project).getExecutor(packageManager).runner(indicator),
                    indicator
                ).withTransformResult {
                    packageManager
                }
            }
            .onSuccess {
                CallEngineContextUtils.showInfo(
                    this,
                    PackageManagerBundle.message("vcpkg.toolwindow.task.clone.and.bootstrap.successful")
                )
            }
            .onFailure {
                // Ties the error notification to the manager's output.
                CallEngineContextUtils.showErrorWithOutputLink(this, problem.shortError, packageManager)
            }
    }

    @TestOnly
    fun testInstall(project: Project, name: String, path: Path, url: String): TaskBuilder<VCPKGPackageManager> {
        val packageManager = VCPKGPackageManager(name, path, url).also { it.register() }
        ApplicationManager.getApplication().messageBus.syncPublisher(PackageManagerEventListener.TOPIC)
            .onPackageManagerAdded(packageManager)

        return TaskBuilder.TaskBuilderInfo.taskBuilder(project, PackageManagerBundle.message("progress.title.checking.for.install"))
            .task {
                // Runs testInstall without the executor runner or the success and failure
                // notifications that install attaches.
                packageManager.testInstall().withTransformResult { packageManager }
            }
    }

    fun remove(
        project: Project, vcpkgPackageManager: VCPKGPackageManager, isRemoveFolder: Boolean
    ): TaskBuilder<Unit> {
        // Every profile bound to this manager gets setActiveToolchain called with null before the
        // manager is removed.
        PackageManagerUtils.getProfilesPackageManagerWithLocks(project) { false }.forEach {
            if (it.packageManager == vcpkgPackageManager) {
                PackageManagerUtils.setActiveToolchain(project, it.profile, null)
            }
        }
        ApplicationManager.getApplication().messageBus.syncPublisher(PackageManagerEventListener.TOPIC)
            .onPackageManagerRemoved(vcpkgPackageManager)
        // This runs before the returned task, so by the time safeRemove executes the manager is
        // already out of the set and disposed.
        vcpkgPackageManager.unregister()
        // Logged once per call, whatever the task's outcome.
        PackageManagerCollector.countOfRemoveVCPKG.log()

        return TaskBuilder.TaskBuilderInfo.taskBuilder(
            project, PackageManagerBundle.message(
                "vcpkg.toolwindow.task.remove.package.manager", vcpkgPackageManager.name
            )
        )
            .task { indicator ->
                vcpkgPackageManager.safeRemove(indicator, isRemoveFolder)
            }
            .onSuccess {
                CallEngineContextUtils.showInfo(
                    this, PackageManagerBundle.message("vcpkg.toolwindow.task.remove.package.manager.success")
                )
            }.onFailure {
                CallEngineContextUtils.showError(
                    this, PackageManagerBundle.message(
                        "vcpkg.toolwindow.task.remove.package.manager.failed", problem.shortError
                    )
                )
            }
    }

    /**
     * oldName comes from the caller and is not checked against the current name. Nothing is
     * written to disk here; getState picks up the new name on the next save.
     */
    fun rename(vcpkgPackageManager: VCPKGPackageManager, oldName: String, newName: String) {
        vcpkgPackageManager.name = newName
        ApplicationManager.getApplication().messageBus.syncPublisher(PackageManagerEventListener.TOPIC)
            .onPackageManagerRenamed(vcpkgPackageManager, oldName, newName)
    }
}
