package com.jetbrains.cidr.packagemanager.vcpkg.problemfinder

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.ui.components.JBScrollPane
import com.jetbrains.cidr.packagemanager.calling.CallerEngineBackgroundTask.Companion.launchBackgroundEngineTask
import com.jetbrains.cidr.packagemanager.vcpkg.DisplayableDependencyPackage
import com.jetbrains.cidr.packagemanager.vcpkg.execution.VcpkgPackageManagerExecutor
import com.jetbrains.cidr.packagemanager.vcpkg.toolwindow.PackagesManagerTable
import com.jetbrains.cidr.packagemanager.vcpkg.toolwindow.PackagesTableModel
import javax.swing.JComponent

/**
 * Offers the ports that may solve a problem; OK installs the ones selected (all when none is) and then calls [onDone].
 */
class InstallMultiplePackageWindowVCPKG(
  val project: Project,
  private val executor: VcpkgPackageManagerExecutor,
  private val packages: List<DisplayableDependencyPackage>,
  private val triplet: String?,
  private val problem: PackageProblemFinder.TypeOfPackageProblem,
  private val onDone: (VcpkgPackageManagerExecutor) -> Unit,
) : DialogWrapper(project), PackagesManagerTable.PackageSelectedListener, PackagesManagerTable.PackageSelectedMultipleListener {
  private var selected: List<DisplayableDependencyPackage> = emptyList()
  private val table = PackagesManagerTable(PackagesTableModel(packages), this)

  init {
    title = problem.description
    init()
  }

  override fun createCenterPanel(): JComponent = JBScrollPane(table)

  override fun onSelectItem(selectedPackage: DisplayableDependencyPackage?) {
    selected = listOfNotNull(selectedPackage)
  }

  override fun onSelectItems(selectedPackages: List<DisplayableDependencyPackage>) {
    selected = selectedPackages
  }

  override fun doOKAction() {
    executor.installPackages(selected.ifEmpty { packages }, triplet)
      .onSuccess {
        problem.onResolveEvent?.log(project)
        onDone(executor)
      }
      .launchBackgroundEngineTask()
    super.doOKAction()
  }
}
