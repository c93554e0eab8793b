/*
 * Provides a project settings page with one yes/no checkbox that controls passing the Python
 * interpreter to CMake, stored through CMakePythonSettingsService. The checkbox is bound to a
 * property-graph property that starts from the stored ThreeState. reset reloads that property from
 * the service, and apply writes it back only when it differs. A real panel is built only for the
 * default project or for an initialized plain CMake project; any other project gets a placeholder
 * with empty text.
 */
package com.jetbrains.cidr.cpp.cmake.python

import com.intellij.openapi.observable.properties.PropertyGraph
import com.intellij.openapi.observable.util.transform
import com.intellij.openapi.options.SearchableConfigurable
import com.intellij.openapi.options.ShowSettingsUtil
import com.intellij.openapi.options.advanced.AdvancedSettings
import com.intellij.openapi.project.Project
import com.intellij.ui.components.JBPanelWithEmptyText
import com.intellij.ui.dsl.builder.TopGap
import com.intellij.ui.dsl.builder.bindState
import com.intellij.ui.dsl.builder.panel
import com.intellij.util.ThreeState
import com.intellij.util.ui.ThreeStateCheckBox
import com.jetbrains.cidr.cpp.CLionCMakeBundle
import com.jetbrains.cidr.cpp.cmake.flavor.CMakeProjectFlavorService
import com.jetbrains.cidr.cpp.cmake.flavor.plain.CMakePlainProjectFlavor
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace
import javax.swing.JComponent

class CMakePythonConfigurable(private val project: Project) : SearchableConfigurable {
  private val cmakePythonSettingsService = CMakePythonSettingsService.getInstance(project)
  private fun getPythonState(): ThreeState = cmakePythonSettingsService.getPythonState()
  private val propertyGraph = PropertyGraph()
  private val pythonStatus = propertyGraph.property(getPythonState())
  /**
   * Converts between ThreeState and the checkbox state in both directions, so the checkbox binds
   * directly to pythonStatus.
   */
  private val pythonStatusState = pythonStatus.transform(
    ThreeState::toCheckBoxState,
    ThreeStateCheckBox.State::fromCheckBoxState
  )

  private val isPlainCMakeProjectConfigured =
    !project.isDefault &&
    CMakeWorkspace.getInstance(project).isInitialized &&
    CMakeProjectFlavorService.getInstance(project).flavor is CMakePlainProjectFlavor

  /**
   * For example, a non-default project whose workspace is not yet initialized gets the placeholder
   * even if its flavor would be plain CMake.
   */
  private val shouldShowActualConfigurable: Boolean = project.isDefault || isPlainCMakeProjectConfigured

  override fun createComponent(): JComponent {
    if (!shouldShowActualConfigurable) {
      return JBPanelWithEmptyText().withEmptyText(CLionCMakeBundle.message("settings.configurable.empty.text"))
    }
    return panel {
      row {
        val description = CMakePythonBundle.message("settings.configurable.comment.settings")
        // The warning is computed once, when the panel is built. Without a warning, the comment
        // shows only the description.
        val warning = getWarning()?.let { message -> "<br><br><icon src='AllIcons.General.BalloonWarning'>&nbsp;${message}" } ?: ""

        threeStateCheckBox(CMakePythonBundle.message("advanced.setting.cmake.python.propagate.interpreter"))
          .bindState(pythonStatusState)
          .enabled(AdvancedSettings.getBoolean("cmake.python.propagate.interpreter"))
          .applyToComponent {
            // The user cannot click the box into the third state.
            isThirdStateEnabled = false
          }.comment(description + warning) {
            handleHyperlink(it.description)
          }
      }.topGap(TopGap.SMALL)
    }
  }

  /**
   * Advanced setting on with state UNSURE gives the undefined message. Setting on with any other
   * state gives null. Setting off gives the off message whatever the state.
   */
  private fun getWarning(): String? =
    if (AdvancedSettings.getBoolean("cmake.python.propagate.interpreter")) {
      if (getPythonState() == ThreeState.UNSURE) {
        CMakePythonBundle.message("settings.configurable.comment.on.undefined")
      }
      else {
        null
      }
    }
    else {
      CMakePythonBundle.message("settings.configurable.advanced.settings.off")
    }

  /**
   * A link in the comment leads to the settings page it names (the advanced settings by default).
   */
  private fun handleHyperlink(description: String?) {
    ShowSettingsUtil.getInstance().showSettingsDialog(project, description?.takeIf { it.isNotBlank() } ?: "Advanced Settings")
  }

  /**
   * Compares the stored state with the edited property, so returning the box to the stored value
   * clears the modified flag.
   */
  override fun isModified(): Boolean = getPythonState() != pythonStatus.get()

  override fun apply() {
    val wasModified = isModified()
    val newValue = pythonStatus.get()
    // Nothing is logged or saved when the value is unchanged. A change is logged with the new
    // value before it is stored.
    if (wasModified) {
      CMakePythonUsagesCollector.pythonStateChangedFromCMakePythonConfigurable.log(project, newValue)
      cmakePythonSettingsService.setPythonState(newValue)
    }
  }

  override fun reset() {
    // Drops unsaved edits by reloading the stored state, and the bound checkbox follows the
    // property.
    pythonStatus.set(getPythonState())
  }

  override fun getDisplayName(): String = CMakePythonBundle.message("settings.configurable.name")

  override fun getId(): String = "CMakePythonSettings"

  override fun getHelpTopic(): String = "settings.cmake.pythonintegration"
}
