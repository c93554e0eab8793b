package com.jetbrains.cidr.packagemanager.vcpkg.components

import com.intellij.openapi.Disposable
import com.intellij.openapi.observable.properties.AtomicProperty
import com.intellij.openapi.observable.properties.ObservableMutableProperty
import com.intellij.openapi.observable.properties.ObservableProperty
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.ui.components.JBScrollPane
import com.intellij.util.ui.components.BorderLayoutPanel
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace
import com.jetbrains.cidr.packagemanager.calling.CallerEngineBackgroundTask.Companion.launchBackgroundEngineTask
import com.jetbrains.cidr.packagemanager.vcpkg.DisplayableDependencyPackage
import com.jetbrains.cidr.packagemanager.vcpkg.VCPKGTripletPackage
import com.jetbrains.cidr.packagemanager.vcpkg.components.packageinfo.VcpkgPackageManagerPackageDataInfo
import com.jetbrains.cidr.packagemanager.vcpkg.components.packagetree.PackageTreeSelectable
import com.jetbrains.cidr.packagemanager.vcpkg.components.packagetree.PackagesTreeTable
import com.jetbrains.cidr.packagemanager.vcpkg.components.packagetree.PackagesTreeTableModel
import com.jetbrains.cidr.packagemanager.vcpkg.execution.VcpkgPackageManagerExecutor
import com.jetbrains.cidr.packagemanager.vcpkg.toolwindow.components.PackageManagerUtilsComponents
import com.jetbrains.cidr.packagemanager.vcpkg.utils.VcpkgTripletUtils
import com.intellij.openapi.application.runInEdt
import com.jetbrains.cidr.packagemanager.bundle.PackageManagerBundle
import com.jetbrains.cidr.packagemanager.vcpkg.windows.manifestswitch.SwitchToManifestModeWindow
import javax.swing.JButton
import javax.swing.JLabel
import javax.swing.tree.TreeNode

/**
 * The content of one package manager in the tool window: its packages once it has started, else why it has not.
 */
class VCPKGPackageManagerContent(val project: Project, val executor: VcpkgPackageManagerExecutor) : BorderLayoutPanel(), Disposable {
  private val packageManager = executor.packageManager

  /**
   * The package tree, there while the manager's packages are known.
   */
  var successfulContent: SuccessfulContent? = null
    private set

  init {
    showState(packageManager.installedPackages.get() != null)
    packageManager.installedPackages.afterChange(this) { installed ->
      com.intellij.openapi.application.runInEdt { if ((installed != null) != (successfulContent != null)) showState(installed != null) }
    }
  }

  private fun showState(started: Boolean) {
    removeAll()
    successfulContent?.let { Disposer.dispose(it) }
    successfulContent = if (started) SuccessfulContent().also { Disposer.register(this, it); addToCenter(it) } else null
    if (!started) addToCenter(JLabel("${packageManager.name}: ${packageManager.path}"))
    revalidate()
  }

  override fun dispose() {}

  /**
   * The search field over the tree of manifest, installed and available packages, and the selected package's triplets.
   */
  inner class SuccessfulContent : BorderLayoutPanel(), PackageTreeSelectable, Disposable {
    private val query = AtomicProperty("")
    override val selectData: ObservableMutableProperty<PackageTreeSelectable.SelectData> =
      AtomicProperty(PackageTreeSelectable.SelectData(emptyList(), emptyList(), emptyList()))

    @Suppress("UNCHECKED_CAST")
    private val model = PackagesTreeTableModel(
      packageManager.installedClassicPackages,
      executor.manifestManager.packages as ObservableProperty<List<DisplayableDependencyPackage>>,
      packageManager.availablePackages,
      packageManager.upgradablePackages,
      query,
    ).also { Disposer.register(this, it) }
    private val table = PackagesTreeTable(query, model, this)
    private val info = VcpkgPackageManagerPackageDataInfo(project, executor, selectData, this)

    /**
     * Offers the switch to manifest mode while the project has no vcpkg.json.
     */
    private val manifestButton = JButton(PackageManagerBundle.message("switch.to.manifest.mode.window.name")).apply {
      addActionListener { SwitchToManifestModeWindow(project, executor).show() }
      isVisible = executor.manifestManager.packages.get() == null
      executor.manifestManager.packages.afterChange(this@SuccessfulContent) { runInEdt { isVisible = it == null } }
    }

    init {
      model.treeNode.listeners += object : PackagesTreeTableModel.ModelChangedListener {
        override fun nodeChanged(e: TreeNode) {
          model.nodeStructureChanged(e)
          table.restoreState()
        }
      }
      addToTop(BorderLayoutPanel().addToCenter(PackageManagerUtilsComponents.queryWithDelay { query.set(it) }).addToRight(manifestButton))
      addToCenter(JBScrollPane(table))
      addToBottom(info)
    }

    fun expandManifestModeTable() = table.expandManifestMode()

    /**
     * Installs the selected available packages, removes or upgrades the selected installed ones.
     */
    override fun actionOnSelected(actionType: PackageTreeSelectable.Action) {
      val data = selectData.get()
      val task = when (actionType) {
        PackageTreeSelectable.Action.Install -> data.selectedGlobal.takeIf { it.isNotEmpty() }?.let { selected ->
          if (executor.manifestManager.packages.get() != null) executor.installPackagesManifest(selected, null)
          else executor.installPackages(selected, VcpkgTripletUtils.guessTripletFromContext(project, CMakeWorkspace.getInstance(project).profileInfos.firstOrNull()))
        }
        PackageTreeSelectable.Action.Remove -> data.selectedInstalledClassic.takeIf { it.isNotEmpty() }
          ?.let { selected -> executor.removePackages(selected.map { it.toVcpkgTripletPackage() }) }
        PackageTreeSelectable.Action.Upgrade -> data.selectedInstalledClassic.takeIf { it.isNotEmpty() }
          ?.let { selected -> executor.upgradePackages(selected.map { it.toVcpkgTripletPackage() }) }
      } ?: return
      task.launchBackgroundEngineTask()
    }

    override fun dispose() {}
  }
}
