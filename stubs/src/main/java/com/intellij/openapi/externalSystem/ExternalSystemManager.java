// Stand-in for the host platform's ExternalSystemManager: what a build-system integration registers.
package com.intellij.openapi.externalSystem;

import com.intellij.openapi.externalSystem.model.ProjectSystemId;
import com.intellij.openapi.externalSystem.settings.AbstractExternalSystemSettings;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.util.Function;

public interface ExternalSystemManager<SS extends AbstractExternalSystemSettings<SS, ?, ?>> {
  ExtensionPointName<ExternalSystemManager<?>> EP_NAME = ExtensionPointName.create("com.intellij.externalSystemManager");

  ProjectSystemId getSystemId();

  Function<Project, SS> getSettingsProvider();
}
