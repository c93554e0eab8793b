// Stand-in for the CMake engine's CMakeRunConfigurationType: a run configuration type over CMake targets, one factory.
package com.jetbrains.cidr.cpp.execution;

import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.ConfigurationType;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NotNullLazyValue;

import javax.swing.Icon;

public abstract class CMakeRunConfigurationType implements ConfigurationType {
  private final String id;
  private final String factoryId;
  private final String displayName;
  private final String description;
  private final NotNullLazyValue<Icon> icon;
  private final ConfigurationFactory factory;
  protected final String myDefaultFactoryId;

  protected CMakeRunConfigurationType(String id, String factoryId, String displayName, String description, NotNullLazyValue<Icon> icon) {
    this.id = id;
    this.factoryId = factoryId;
    this.myDefaultFactoryId = factoryId;
    this.displayName = displayName;
    this.description = description;
    this.icon = icon;
    this.factory = new ConfigurationFactory(this) {
      @Override public RunConfiguration createTemplateConfiguration(Project project) { return createRunConfiguration(project, this); }

      @Override public String getId() { return CMakeRunConfigurationType.this.factoryId; }
    };
  }

  protected abstract CMakeAppRunConfiguration createRunConfiguration(Project project, ConfigurationFactory factory);

  public abstract SettingsEditor<? extends CMakeAppRunConfiguration> createEditor(Project project);

  public ConfigurationFactory getFactory() { return factory; }

  @Override public ConfigurationFactory[] getConfigurationFactories() { return new ConfigurationFactory[]{getFactory()}; }

  @Override public String getId() { return id; }

  @Override public String getDisplayName() { return displayName; }

  @Override public String getConfigurationTypeDescription() { return description; }

  @Override public Icon getIcon() { return icon.getValue(); }

  public static CMakeBuildConfigurationHelper getHelper(Project project) { return new CMakeBuildConfigurationHelper(project); }
}
