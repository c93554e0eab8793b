// Stand-in for the host platform's ExternalSystemManager: what a build-system integration registers.
package com.intellij.openapi.externalSystem;

import com.intellij.execution.configurations.SimpleJavaParameters;
import com.intellij.openapi.externalSystem.model.ProjectSystemId;
import com.intellij.openapi.externalSystem.service.project.ExternalSystemProjectResolver;
import com.intellij.openapi.externalSystem.settings.AbstractExternalSystemSettings;
import com.intellij.openapi.externalSystem.settings.ExternalProjectSettings;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.util.Function;

public interface ExternalSystemManager<ProjectSettings extends ExternalProjectSettings, SettingsListener,
  Settings extends AbstractExternalSystemSettings<Settings, ProjectSettings, SettingsListener>, LocalSettings, ExecutionSettings> {
  ExtensionPointName<ExternalSystemManager<?, ?, ?, ?, ?>> EP_NAME = ExtensionPointName.create("com.intellij.externalSystemManager");

  ProjectSystemId getSystemId();

  Function<Project, Settings> getSettingsProvider();

  default Function<Project, LocalSettings> getLocalSettingsProvider() { return null; }

  default Function<Pair<Project, String>, ExecutionSettings> getExecutionSettingsProvider() { return null; }

  default Class<? extends ExternalSystemProjectResolver<ExecutionSettings>> getProjectResolverClass() { return null; }

  default FileChooserDescriptor getExternalProjectDescriptor() { return null; }

  default void enhanceRemoteProcessing(SimpleJavaParameters parameters) throws Exception { }
}
