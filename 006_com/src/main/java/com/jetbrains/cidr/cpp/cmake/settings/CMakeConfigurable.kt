package com.jetbrains.cidr.cpp.cmake.settings

import com.intellij.openapi.options.SearchableConfigurable
import com.intellij.openapi.options.ShowSettingsUtil
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogPanel
import com.jetbrains.cidr.cpp.cmake.CMakeSettings
import com.jetbrains.cidr.cpp.toolchains.CPPToolchainsComboBox
import com.jetbrains.cidr.cpp.toolchains.CPPToolchainsConfigurable
import javax.swing.BoxLayout
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JLabel

/**
 * The CMake settings page of a project: the toolchain that its CMake profiles use (the default one when none is
 * chosen), with a way to edit the toolchains.
 */
open class CMakeConfigurable(private val myProject: Project) : SearchableConfigurable {
  protected lateinit var myWholePanel: DialogPanel
  private var myToolchains: CPPToolchainsComboBox? = null

  /** The combo box that chooses the profiles' toolchain. */
  open fun getToolchainsCombobox(): CPPToolchainsComboBox = CPPToolchainsComboBox()

  /** Opens the toolchains settings with [toolchainName] chosen. */
  open fun showToolchainsSettings(panel: DialogPanel, toolchainName: String?) {
    val configurable = CPPToolchainsConfigurable()
    ShowSettingsUtil.getInstance().editConfigurable(myProject, configurable) { configurable.setSelectedToolchain(toolchainName) }
  }

  override fun createComponent(): JComponent {
    myWholePanel = DialogPanel()
    myWholePanel.layout = BoxLayout(myWholePanel, BoxLayout.Y_AXIS)
    val toolchains = getToolchainsCombobox()
    myToolchains = toolchains
    myWholePanel.add(JLabel("Toolchain:"))
    myWholePanel.add(toolchains)
    myWholePanel.add(JButton("Manage toolchains...").apply {
      addActionListener { showToolchainsSettings(myWholePanel, toolchains.toolchainName) }
    })
    return myWholePanel
  }

  private fun savedToolchainName(): String? = CMakeSettings.getInstance(myProject).profiles.firstOrNull()?.toolchainName

  override fun isModified(): Boolean = myToolchains?.let { it.toolchainName != savedToolchainName() } ?: false

  override fun apply() {
    val toolchainName = myToolchains?.toolchainName
    val settings = CMakeSettings.getInstance(myProject)
    settings.profiles = settings.profiles.map { it.withToolchainName(toolchainName) }
  }

  override fun reset() {
    myToolchains?.reset(savedToolchainName())
  }

  override fun disposeUIResources() {
    myToolchains?.dispose()
    myToolchains = null
  }

  override fun getDisplayName(): String = "CMake"

  override fun getId(): String = "CMakeSettings"
}
