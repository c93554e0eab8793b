// Stand-in for the host platform's ExternalSystemUtil: links an external project to a project.
package com.intellij.openapi.externalSystem.util;

import com.intellij.openapi.externalSystem.model.ProjectSystemId;
import com.intellij.openapi.externalSystem.service.execution.ProgressExecutionMode;
import com.intellij.openapi.externalSystem.settings.AbstractExternalSystemSettings;
import com.intellij.openapi.externalSystem.settings.ExternalProjectSettings;
import com.intellij.openapi.project.Project;


public final class ExternalSystemUtil {
  private ExternalSystemUtil() { }

  /**
   * Adds [settings] to the linked projects of [systemId]; the stand-in has no import engine, so the import is done when
   * the settings are stored, and [importResultCallback] hears whether that worked.
   */
  @SuppressWarnings({"unchecked", "rawtypes"})
  public static void linkExternalProject(ProjectSystemId systemId, ExternalProjectSettings settings, Project project,
                                         com.intellij.util.Consumer<Boolean> importResultCallback, boolean isPreviewMode,
                                         ProgressExecutionMode progressExecutionMode) {
    boolean success;
    try {
      AbstractExternalSystemSettings systemSettings = ExternalSystemApiUtil.getSettings(project, systemId);
      systemSettings.linkProject(settings);
      success = true;
    }
    catch (RuntimeException e) {
      success = false;
    }
    if (importResultCallback != null) importResultCallback.consume(success);
  }
}
