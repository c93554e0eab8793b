// Stand-in for the host platform's ExternalSystemAutoImportAware: maps a changed file to the linked project it affects.
package com.intellij.openapi.externalSystem;

import com.intellij.openapi.project.Project;

import java.io.File;
import java.util.List;

public interface ExternalSystemAutoImportAware {
  String getAffectedExternalProjectPath(String changedFileOrDirPath, Project project);

  default List<File> getAffectedExternalProjectFiles(String projectPath, Project project) { return List.of(); }

  default boolean isApplicable(Object resolverPolicy) { return true; }
}
