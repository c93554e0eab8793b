package com.jetbrains.cidr.packagemanager.vcpkg.components.packageinfo

import com.intellij.openapi.Disposable
import com.intellij.openapi.application.runInEdt
import com.intellij.openapi.observable.properties.AtomicProperty
import com.intellij.openapi.observable.properties.ObservableProperty
import com.intellij.openapi.project.Project
import com.intellij.util.ui.components.BorderLayoutPanel
import com.jetbrains.cidr.packagemanager.calling.CallerEngineBackgroundTask.Companion.launchBackgroundEngineTask
import com.jetbrains.cidr.packagemanager.vcpkg.components.packagetree.PackageTreeSelectable
import com.jetbrains.cidr.packagemanager.vcpkg.execution.VcpkgPackageManagerExecutor

/**
 * The triplets that the selected installed package is installed for, each with its upgrade and remove buttons.
 */
class VcpkgPackageManagerPackageDataInfo(
  val project: Project,
  val executor: VcpkgPackageManagerExecutor,
  selectData: ObservableProperty<PackageTreeSelectable.SelectData>,
  parentDisposable: Disposable,
) : BorderLayoutPanel() {
  private val selectedName = AtomicProperty<String?>(null)
  private val tripletsVisibility = AtomicProperty<Map<String, Pair<AtomicProperty<Boolean>, AtomicProperty<String>>>>(emptyMap())

  init {
    addToCenter(VCPKGPackageManagerPackageTripletsInfo(tripletsVisibility, this))
    selectData.afterChange { data -> selectedName.set(data.selectedInstalledClassic.singleOrNull()?.name); update() }
    executor.packageManager.installedPackages.afterChange(parentDisposable) { runInEdt { update() } }
  }

  private fun update() {
    val triplets = selectedName.get()?.let { executor.packageManager.installedPackages.get()?.get(it)?.first } ?: emptyMap()
    tripletsVisibility.set(triplets.mapValues { (triplet, pkg) -> AtomicProperty(true) to AtomicProperty("$triplet ${pkg.vcpkgVersion ?: ""}") })
  }

  private fun installed(triplet: String) =
    selectedName.get()?.let { executor.packageManager.installedPackages.get()?.get(it)?.first?.get(triplet) }

  fun upgrade(triplet: String) {
    installed(triplet)?.let { executor.upgradePackages(listOf(it)).launchBackgroundEngineTask() }
  }

  fun remove(triplet: String) {
    installed(triplet)?.let { executor.removePackages(listOf(it)).launchBackgroundEngineTask() }
  }
}
