/*
 * Settings page for one external build target, with a toolchain combo box and editors for the
 * build and clean configurations. reset copies the stored target's values into the controls.
 * getCurrentTarget reads them back into a new target with a single configuration, keeping the
 * original target id, configuration id and default type. apply validates first and only then
 * replaces the stored target; isModified compares an unvalidated snapshot with it.
 */
package com.jetbrains.cidr.cpp.execution.external.build.ui

import com.intellij.CommonBundle
import com.intellij.openapi.Disposable
import com.intellij.openapi.options.ConfigurationException
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.ui.NamedConfigurable
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.NlsSafe
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.BottomGap
import com.intellij.ui.dsl.builder.panel
import com.intellij.util.ui.JBUI
import com.jetbrains.cidr.cpp.CLionExecutionBundle
import com.jetbrains.cidr.cpp.ToolchainsBundle
import com.jetbrains.cidr.cpp.execution.external.build.CLionExternalBuildConfiguration
import com.jetbrains.cidr.cpp.execution.external.build.CLionExternalBuildTarget
import com.jetbrains.cidr.cpp.execution.external.build.CLionExternalConfiguration
import com.jetbrains.cidr.cpp.execution.external.build.CLionExternalConfigurationControl
import com.jetbrains.cidr.cpp.toolchains.CPPToolchainsComboBox

import java.util.UUID

import javax.swing.Icon
import javax.swing.JComponent

class CLionExternalTargetConfigurable internal constructor(
  private val myProject: Project,
  private var myTarget: CLionExternalBuildTarget,
  updateTree: Runnable? = null
) : NamedConfigurable<CLionExternalBuildTarget>(true, updateTree) {
  private var myName: @NlsSafe String? = null
  private var myPanel: DialogPanel? = null
  /**
   * Taken from the target at construction; it supplies the icon and is copied into every target
   * this page builds.
   */
  private var defaultType: CLionExternalConfiguration.Type = myTarget.defaultType
  private val myToolchainComboBox = CPPToolchainsComboBox()

  private val myBuildComponent: CLionExternalBuildComponent
  private val myCleanComponent: CLionExternalBuildComponent
  private val myTargetId: UUID
  private val myConfigurationId: UUID?

  init {
    // Each editor is chosen by the type of the matching part of the default configuration. It
    // falls back to the target's default type when that part, or the whole configuration, is
    // missing.
    val defaultConfiguration = myTarget.defaultConfiguration()
    val buildType = defaultConfiguration?.build?.type ?: defaultType
    val cleanType = defaultConfiguration?.clean?.type ?: defaultType
    myBuildComponent = CLionExternalConfigurationControl.getInstance(myProject, buildType)
      .getComponent(defaultConfiguration?.build, this, true)
    myCleanComponent = CLionExternalConfigurationControl.getInstance(myProject, cleanType)
      .getComponent(defaultConfiguration?.clean, this, false)
    myTargetId = myTarget.id
    // Ids are captured once so rebuilt targets and configurations keep the identity of the ones
    // being edited.
    myConfigurationId = defaultConfiguration?.id
    // Runs last, after every editor exists, because it writes the target's values into them.
    reset()
  }

  override fun getBannerSlogan(): String = displayName

  override fun getIcon(expanded: Boolean): Icon? = defaultType.icon

  /**
   * Uses the snapshot built without validation, so an incomplete form, such as one with no name,
   * can still be compared.
   */
  override fun isModified(): Boolean = currentInvalidTarget != myTarget

  override fun getEditableObject(): CLionExternalBuildTarget = myTarget

  @Throws(ConfigurationException::class)
  override fun apply() {
    // The getter validates first; if it throws, the stored target stays unchanged.
    myTarget = currentTarget
  }

  @Throws(ConfigurationException::class)
  fun validate() {
    // The panel is null until createOptionsPanel has run; it is passed as the component the error
    // refers to.
    if (targetName == null) {
      throw CLionExternalConfigurationException(
        CLionExecutionBundle.message("external.configurable.name.not.specified"),
        CommonBundle.getErrorTitle(),
        myPanel
      )
    }
  }

  override fun reset() {
    currentTarget = myTarget
  }

  override fun disposeUIResources() {
    myToolchainComboBox.dispose()
    // Editors are disposed only when they implement Disposable.
    if (myBuildComponent is Disposable) {
      Disposer.dispose(myBuildComponent)
    }
    if (myCleanComponent is Disposable) {
      Disposer.dispose(myCleanComponent)
    }
  }

  override fun setDisplayName(name: String?) {
    myName = CLionExternalBuildConfiguration.normalizeName(name)
  }

  override fun getDisplayName(): @NlsSafe String = myName.orEmpty()

  override fun createOptionsPanel(): JComponent {
    val panel = panel {
      separator()
      row(ToolchainsBundle.message("cpp.toolchain") + ":") {
        cell(myToolchainComboBox).align(AlignX.FILL)
      }.bottomGap(BottomGap.SMALL)

      val buildLabel = CLionExecutionBundle.message("external.configurable.build.field.label")
      row(buildLabel) {
        cell(myBuildComponent.createComponent()).align(AlignX.FILL)
      }

      val cleanLabel = CLionExecutionBundle.message("external.configurable.clean.field.label")
      row(cleanLabel) {
        cell(myCleanComponent.createComponent()).align(AlignX.FILL)
      }

    }

    panel.border = JBUI.Borders.empty(4, 10)
    // Stores this configurable on the panel under its class's simple name, so code holding only
    // the panel can reach it.
    panel.putClientProperty(CLionExternalTargetConfigurable::class.java.simpleName, this)
    myPanel = panel

    // Each editor refreshes the other whenever it is configured, keeping build and clean in step.
    myBuildComponent.addConfiguredListener { myCleanComponent.update() }
    myCleanComponent.addConfiguredListener { myBuildComponent.update() }

    return myPanel!!
  }

  var buildConfiguration: CLionExternalConfiguration?
    get() = myBuildComponent.configuration
    private set(value) {
      myBuildComponent.configuration = value
    }

  var cleanConfiguration: CLionExternalConfiguration?
    get() = myCleanComponent.configuration
    private set(value) {
      myCleanComponent.configuration = value
    }

  var toolchainName: String?
    get() = myToolchainComboBox.toolchainName
    private set(value) {
      myToolchainComboBox.reset(value)
    }

  var targetName: String?
    get() = CLionExternalBuildConfiguration.normalizeName(myName)
    /**
     * Normalizes the value into the display name, then calls updateName so the shown name follows.
     */
    private set(value) {
      setDisplayName(value)
      updateName()
    }

  private var currentTarget
    @Throws(ConfigurationException::class)
    get() = getCurrentTarget()
    set(value) {
      // All four values come from the target's default configuration; with none, the editors and
      // toolchain receive null and the name falls back as in nameFromTarget.
      toolchainName = value.defaultConfiguration()?.toolchainName
      buildConfiguration = value.defaultConfiguration()?.build
      cleanConfiguration = value.defaultConfiguration()?.clean
      targetName = nameFromTarget(value)
    }

  val currentInvalidTarget
    get() = getCurrentTarget(false)

  @Throws(ConfigurationException::class)
  private fun getCurrentTarget(valid: Boolean = true): CLionExternalBuildTarget {
    if (valid) {
      validate()
      myBuildComponent.validate()
      myCleanComponent.validate()
    }
    val build = buildConfiguration
    val clean = cleanConfiguration
    val toolchainName = toolchainName
    // After validate has passed, targetName is not null, so the non-null assertion holds; the
    // unvalidated path uses an empty name instead.
    val name = if (valid) targetName!! else targetName.orEmpty()
    // Reuses the captured configuration id when the target had a default configuration; otherwise
    // the constructor without an id is used.
    val configuration = if (myConfigurationId != null)
      CLionExternalBuildConfiguration(name, build, clean, toolchainName, myConfigurationId)
    else
      CLionExternalBuildConfiguration(name, build, clean, toolchainName)
    return CLionExternalBuildTarget(name, myProject.name, listOf(configuration), defaultType, myTargetId)
  }

  /**
   * Takes the first name that normalizes to non-null: the default configuration's name, then the
   * target's name, then the localized unnamed-target label.
   */
  private fun nameFromTarget(target: CLionExternalBuildTarget): String =
    CLionExternalBuildConfiguration.normalizeName(target.defaultConfiguration()?.name)
    ?: CLionExternalBuildConfiguration.normalizeName(target.name)
    ?: CLionExecutionBundle.message("external.configurable.unnamed.target")
}
