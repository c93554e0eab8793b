// Stand-in for the C/C++ engine's OCResolveRootAndConfigurationCache: the root a file is compiled through and that
// root's configuration, from the stand-in include graph and compilation database.
package com.jetbrains.cidr.lang.preprocessor;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.jetbrains.cidr.lang.workspace.OCResolveConfiguration;
import com.jetbrains.cidr.lang.workspace.OCResolveConfigurations;

public final class OCResolveRootAndConfigurationCache {
  private final Project myProject;

  private OCResolveRootAndConfigurationCache(Project project) { myProject = project; }

  public static OCResolveRootAndConfigurationCache getInstance(Project project) { return new OCResolveRootAndConfigurationCache(project); }

  /** The first root that includes [file] and its configuration; both null when no root does. */
  public RootAndConfiguration getResolveRootAndActiveConfiguration(VirtualFile file) {
    for (VirtualFile root : OCImportGraph.getInstance(myProject).findAllRootsThatInclude(file, false)) {
      return new RootAndConfiguration(root, OCResolveConfigurations.getPreselectedConfiguration(root, myProject));
    }
    return new RootAndConfiguration(null, null);
  }

  public static final class RootAndConfiguration {
    private final VirtualFile myRootFile;
    private final OCResolveConfiguration myConfiguration;

    public RootAndConfiguration(VirtualFile rootFile, OCResolveConfiguration configuration) {
      myRootFile = rootFile;
      myConfiguration = configuration;
    }

    public VirtualFile getRootFile() { return myRootFile; }

    public OCResolveConfiguration getConfiguration() { return myConfiguration; }
  }
}
