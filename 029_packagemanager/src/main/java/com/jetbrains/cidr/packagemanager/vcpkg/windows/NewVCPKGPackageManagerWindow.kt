package com.jetbrains.cidr.packagemanager.vcpkg.windows

import com.intellij.openapi.observable.properties.AtomicProperty
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.ui.dsl.builder.Align
import com.intellij.ui.dsl.builder.panel
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeProfileInfo
import com.jetbrains.cidr.packagemanager.calling.CallerEngineBackgroundTask.Companion.launchBackgroundEngineTask
import com.jetbrains.cidr.packagemanager.fus.PackageManagerCollector
import com.jetbrains.cidr.packagemanager.utils.PackageManagerUtils
import com.jetbrains.cidr.packagemanager.vcpkg.VcpkgPackageManagerType
import com.jetbrains.cidr.packagemanager.vcpkg.execution.VcpkgPackageManagerExecutor
import com.jetbrains.cidr.packagemanager.vcpkg.service.VcpkgExecutorService
import com.jetbrains.cidr.packagemanager.vcpkg.service.VcpkgPackageManagerModelService
import com.jetbrains.cidr.packagemanager.vcpkg.windows.profileSelector.ProfileSelectorNode
import com.jetbrains.cidr.packagemanager.vcpkg.windows.profileSelector.ProfileSelectorTree
import java.nio.file.Path
import javax.swing.JComponent
import javax.swing.JTextField

/**
 * The "add vcpkg" dialog: a name, a folder and the repository to clone into it, and the CMake profiles to use it in.
 * On OK the vcpkg is installed, and [onInstall] gets it with the profiles chosen.
 */
class NewVCPKGPackageManagerWindow(
  val project: Project,
  private val onInstall: (VcpkgPackageManagerExecutor, List<CMakeProfileInfo>) -> Unit,
) : DialogWrapper(project) {
  companion object {
    const val DEFAULT_URL = "https://github.com/microsoft/vcpkg"

    /**
     * Makes each of the profiles use the vcpkg's CMake toolchain.
     */
    fun addPackageManagerToSelectedProfilesAction(project: Project): (VcpkgPackageManagerExecutor, List<CMakeProfileInfo>) -> Unit =
      { executor, profiles ->
        profiles.forEach { PackageManagerUtils.setActiveToolchain(project, it, executor.packageManager.path) }
      }
  }

  private val nameField = JTextField(VcpkgPackageManagerType.name.lowercase())
  private val pathField = JTextField(Path.of(System.getProperty("user.home"), ".vcpkg", "vcpkg").toString())
  private val urlField = JTextField(DEFAULT_URL)
  private val profiles = PackageManagerUtils.getProfilesPackageManagerWithLocks(project) { it.profile.enabled }

  init {
    title = VcpkgPackageManagerType.name
    init()
  }

  override fun createCenterPanel(): JComponent = panel {
    row("Name:") { cell(nameField).align(Align.FILL) }
    row("Directory:") { cell(pathField).align(Align.FILL) }
    row("URL:") { cell(urlField).align(Align.FILL) }
    row { cell(ProfileSelectorTree(ProfileSelectorNode.ProfileSelectorMainNode(profiles))).align(Align.FILL) }
  }

  override fun doOKAction() {
    install(nameField.text.trim(), Path.of(pathField.text.trim()), urlField.text.trim())
    super.doOKAction()
  }

  /**
   * Clones and bootstraps the vcpkg, then hands it to [onInstall] with the profiles ticked.
   */
  fun install(name: String, path: Path, url: String) {
    val chosen = profiles.filter { it.isAdd.get() }.map { it.profile }
    VcpkgPackageManagerModelService.getInstance().install(project, name, path, url)
      .onSuccess {
        PackageManagerCollector.countOfInstallVCPKG.log()
        onInstall(VcpkgExecutorService.getInstance(project).getExecutor(result), chosen)
      }
      .launchBackgroundEngineTask()
  }
}
