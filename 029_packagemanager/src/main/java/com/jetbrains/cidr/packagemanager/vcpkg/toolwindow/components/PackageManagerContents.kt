package com.jetbrains.cidr.packagemanager.vcpkg.toolwindow.components

import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.runInEdt
import com.intellij.openapi.observable.properties.AtomicProperty
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.ui.components.JBScrollPane
import com.intellij.util.ui.components.BorderLayoutPanel
import com.jetbrains.cidr.packagemanager.vcpkg.PackageManagerEventListener
import com.jetbrains.cidr.packagemanager.vcpkg.VCPKGPackageManager
import com.jetbrains.cidr.packagemanager.vcpkg.components.VCPKGPackageManagerContent
import com.jetbrains.cidr.packagemanager.vcpkg.service.VcpkgExecutorService
import com.jetbrains.cidr.packagemanager.vcpkg.service.VcpkgPackageManagerModelService
import java.util.concurrent.ConcurrentHashMap
import com.jetbrains.cidr.packagemanager.vcpkg.windows.NewVCPKGPackageManagerWindow
import javax.swing.JButton
import javax.swing.JSplitPane

/**
 * The vcpkg tool window's content: the list of package managers, and the content of the one selected.
 */
class PackageManagerContents(val project: Project) : BorderLayoutPanel(), Disposable {
  companion object {
    private val instances = ConcurrentHashMap<Project, PackageManagerContents>()

    fun getInstance(project: Project): PackageManagerContents? = instances[project]
  }

  val currentPackageManager: AtomicProperty<VCPKGPackageManager?> = AtomicProperty(null)
  private val contents = LinkedHashMap<VCPKGPackageManager, VCPKGPackageManagerContent>()
  private val model = PackageManagersModel(project, VcpkgPackageManagerModelService.getInstance().packages.toList())
  private val contentPanel = BorderLayoutPanel()

  init {
    instances[project] = this
    @Suppress("UNCHECKED_CAST")
    val table = PackageManagersTable(model, currentPackageManager as AtomicProperty<VCPKGPackageManager>)
    val addButton = JButton("+").apply {
      addActionListener { NewVCPKGPackageManagerWindow(project, NewVCPKGPackageManagerWindow.addPackageManagerToSelectedProfilesAction(project)).show() }
    }
    addToCenter(JSplitPane(JSplitPane.HORIZONTAL_SPLIT, BorderLayoutPanel().addToTop(addButton).addToCenter(JBScrollPane(table)), contentPanel))
    currentPackageManager.afterChange { pm -> runInEdt { showContent(pm) } }
    ApplicationManager.getApplication().messageBus.connect(this).subscribe(PackageManagerEventListener.TOPIC, object : PackageManagerEventListener {
      override fun onPackageManagerAdded(packageManager: VCPKGPackageManager) = runInEdt { refresh() }

      override fun onPackageManagerRemoved(packageManager: VCPKGPackageManager) = runInEdt {
        contents.remove(packageManager)?.let { Disposer.dispose(it) }
        if (currentPackageManager.get() == packageManager) currentPackageManager.set(null)
        refresh()
      }

      override fun onPackageManagerRenamed(packageManager: VCPKGPackageManager, oldName: String, newName: String) = runInEdt { refresh() }
    })
    model.items.firstOrNull()?.let { currentPackageManager.set(it) }
  }

  private fun refresh() {
    model.items = VcpkgPackageManagerModelService.getInstance().packages.toList()
  }

  private fun showContent(pm: VCPKGPackageManager?) {
    contentPanel.removeAll()
    pm?.let { getContentOfPackageManager(it) }?.let { contentPanel.addToCenter(it) }
    contentPanel.revalidate()
    contentPanel.repaint()
  }

  /**
   * The content of the package manager, made on the first request.
   */
  fun getContentOfPackageManager(pm: VCPKGPackageManager): VCPKGPackageManagerContent? {
    if (pm !in VcpkgPackageManagerModelService.getInstance().packages) return null
    return contents.getOrPut(pm) {
      VCPKGPackageManagerContent(project, VcpkgExecutorService.getInstance(project).getExecutor(pm)).also { Disposer.register(this, it) }
    }
  }

  override fun dispose() {
    instances.remove(project, this)
  }
}
