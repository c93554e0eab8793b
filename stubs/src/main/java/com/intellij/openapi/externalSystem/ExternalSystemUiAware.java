// Stand-in for the host platform's ExternalSystemUiAware: how a build system's projects and tasks are shown.
package com.intellij.openapi.externalSystem;

import com.intellij.openapi.fileChooser.FileChooserDescriptor;

import javax.swing.Icon;

public interface ExternalSystemUiAware {
  String getProjectRepresentationName(String targetProjectPath, String rootProjectPath);

  default FileChooserDescriptor getExternalProjectConfigDescriptor() { return null; }

  default Icon getProjectIcon() { return null; }

  default Icon getTaskIcon() { return null; }
}
