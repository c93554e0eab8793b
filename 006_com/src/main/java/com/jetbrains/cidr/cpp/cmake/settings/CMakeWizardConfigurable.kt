/*
 * Lets a CMake settings page, when it is shown inside a configurable wizard, open the toolchain
 * settings in the way that suits the wizard. If the wizard already has a step with the id
 * "CPPToolchains", it returns to that step and preselects the toolchain. Otherwise it opens a
 * separate toolchains settings dialog. It also provides a wizard-specific toolchain combo box.
 */
package com.jetbrains.cidr.cpp.cmake.settings

import com.intellij.ide.DataManager
import com.intellij.openapi.options.ShowSettingsUtil
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogPanel
import com.jetbrains.cidr.cpp.toolchains.CPPToolchainsComboBox
import com.jetbrains.cidr.cpp.toolchains.CPPToolchainsConfigurable
import com.jetbrains.cidr.cpp.wizard.ConfigurableStepAdapter
import com.jetbrains.cidr.cpp.wizard.ConfigurableWizard

class CMakeWizardConfigurable(val project: Project) : CMakeConfigurable(project) {

  override fun showToolchainsSettings(panel: DialogPanel, toolchainName: String?) {
    // The wizard is looked up from the panel's data context. If the panel sits in no wizard, the
    // lookup gives null and the method does nothing.
    ConfigurableWizard.KEY.getData(DataManager.getInstance().getDataContext(panel))?.let { configurableWizard ->
      if (configurableWizard.contains("CPPToolchains")) {
        // Navigation has to come before currentStepObject is read, so that the current step is the
        // toolchains step. A configurable of any other type skips the selection, and a null
        // toolchainName is passed through unchanged.
        configurableWizard.navigateBackTo("CPPToolchains")
        (configurableWizard.currentStepObject as ConfigurableStepAdapter?)?.configurable?.let { configurable ->
          (configurable as? CPPToolchainsConfigurable)?.setSelectedToolchain(toolchainName)
        }
      }
      else {
        // With no toolchains step in the wizard, a new configurable is opened in a settings
        // dialog, and its reset() is passed as the initializer.
        val configurable = CPPToolchainsConfigurable()
        ShowSettingsUtil.getInstance().editConfigurable(configurableWizard.project, configurable, Runnable { configurable.reset() })
      }
    }
  }

  /**
   * The combo box is built on myWholePanel, which is inherited from CMakeConfigurable.
   */
  override fun getToolchainsCombobox(): CPPToolchainsComboBox = CMakeWizardCPPToolchainsCombobox(myWholePanel)
}
