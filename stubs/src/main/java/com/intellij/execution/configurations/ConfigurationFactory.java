// Stand-in for the host platform's ConfigurationFactory: makes the template configuration of its type.
package com.intellij.execution.configurations;

import com.intellij.openapi.project.Project;

public abstract class ConfigurationFactory {
  private final ConfigurationType myType;

  protected ConfigurationFactory(ConfigurationType type) { myType = type; }

  public abstract RunConfiguration createTemplateConfiguration(Project project);

  public ConfigurationType getType() { return myType; }

  public String getId() { return myType.getId(); }

  public String getName() { return getId(); }

  public boolean isEditableInDumbMode() { return false; }
}
