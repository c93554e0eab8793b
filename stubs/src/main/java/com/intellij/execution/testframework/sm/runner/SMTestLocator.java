// Stand-in for the host platform's SMTestLocator: finds the code of a test-tree node from its location URL's protocol
// and path.
package com.intellij.execution.testframework.sm.runner;

import com.intellij.execution.Location;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.psi.search.GlobalSearchScope;

import java.util.List;

public interface SMTestLocator {
  List<Location> getLocation(String protocol, String path, Project project, GlobalSearchScope scope);

  /** The locations of [path], with the node's [metainfo] at hand. */
  default List<Location> getLocation(String protocol, String path, String metainfo, Project project, GlobalSearchScope scope) {
    return getLocation(protocol, path, project, scope);
  }

  /** Changes whenever the locations found before may no longer hold. */
  default ModificationTracker getLocationCacheModificationTracker(Project project) { return ModificationTracker.EVER_CHANGED; }
}
