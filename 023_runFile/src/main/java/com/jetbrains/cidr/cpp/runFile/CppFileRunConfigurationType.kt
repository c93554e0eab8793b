package com.jetbrains.cidr.cpp.runfile

import com.intellij.execution.configurations.ConfigurationFactory
import com.intellij.execution.configurations.ConfigurationType
import com.intellij.execution.configurations.RunConfiguration
import com.intellij.icons.AllIcons
import com.intellij.openapi.project.Project
import javax.swing.Icon

/**
 * The run configuration type of single C/C++ files.
 */
class CppFileRunConfigurationType : ConfigurationType {
  private val factory = object : ConfigurationFactory(this) {
    override fun createTemplateConfiguration(project: Project): RunConfiguration = CppFileRunConfiguration(project, this, "")
  }

  override fun getId(): String = "CppFileRunConfiguration"

  override fun getDisplayName(): String = "C/C++ File"

  override fun getConfigurationTypeDescription(): String = "Compile and run a single C/C++ file"

  override fun getIcon(): Icon = AllIcons.RunConfigurations.Application

  override fun getConfigurationFactories(): Array<ConfigurationFactory> = arrayOf(factory)
}
