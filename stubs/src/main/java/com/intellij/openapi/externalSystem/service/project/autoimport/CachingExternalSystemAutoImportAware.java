// Stand-in for the host platform's CachingExternalSystemAutoImportAware: remembers the answers of the wrapped auto-import
// mapping, per project.
package com.intellij.openapi.externalSystem.service.project.autoimport;

import com.intellij.openapi.externalSystem.ExternalSystemAutoImportAware;
import com.intellij.openapi.project.Project;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

public class CachingExternalSystemAutoImportAware implements ExternalSystemAutoImportAware {
  private final ExternalSystemAutoImportAware myDelegate;
  private final Map<List<Object>, Optional<String>> myCache = new ConcurrentHashMap<>();

  public CachingExternalSystemAutoImportAware(ExternalSystemAutoImportAware delegate) { myDelegate = delegate; }

  @Override
  public String getAffectedExternalProjectPath(String changedFileOrDirPath, Project project) {
    return myCache.computeIfAbsent(List.of(project, changedFileOrDirPath),
                                   key -> Optional.ofNullable(myDelegate.getAffectedExternalProjectPath(changedFileOrDirPath, project))).orElse(null);
  }

  @Override
  public List<File> getAffectedExternalProjectFiles(String projectPath, Project project) {
    return myDelegate.getAffectedExternalProjectFiles(projectPath, project);
  }
}
