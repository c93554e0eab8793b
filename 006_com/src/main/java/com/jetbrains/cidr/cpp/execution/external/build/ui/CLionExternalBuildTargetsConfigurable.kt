package com.jetbrains.cidr.cpp.execution.external.build.ui

import com.intellij.openapi.options.SearchableConfigurable
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.execution.external.build.CLionExternalBuildManager
import com.jetbrains.cidr.cpp.execution.external.build.CLionExternalBuildTarget
import com.jetbrains.cidr.cpp.execution.external.build.CLionExternalConfigurationControl
import javax.swing.BoxLayout
import javax.swing.JComponent
import javax.swing.JPanel

/**
 * The custom build targets page of a project: one editor per target, and a new target of the kind that applies to the
 * project when there is none yet; applying it makes the edited targets the project's.
 */
class CLionExternalBuildTargetsConfigurable(private val project: Project) : SearchableConfigurable {
  private var editors: List<CLionExternalTargetConfigurable> = emptyList()

  override fun getId(): String = "CLionExternalBuildTargets"

  override fun getDisplayName(): String = "Custom Build Targets"

  override fun createComponent(): JComponent {
    val targets = CLionExternalBuildManager.getInstance(project).targets.ifEmpty {
      listOf(CLionExternalBuildTarget("", project.name, emptyList(), CLionExternalConfigurationControl.defaultType(project)))
    }
    editors = targets.map { CLionExternalTargetConfigurable(project, it) }
    return JPanel().apply {
      layout = BoxLayout(this, BoxLayout.Y_AXIS)
      for (editor in editors) add(editor.createComponent())
    }
  }

  override fun isModified(): Boolean = editors.any { it.isModified }

  override fun apply() {
    editors.forEach { it.apply() }
    CLionExternalBuildManager.getInstance(project).targets = editors.map { it.editableObject }
  }

  override fun reset() = editors.forEach { it.reset() }

  override fun disposeUIResources() = editors.forEach { it.disposeUIResources() }
}
