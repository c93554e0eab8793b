// Stand-in for the host platform's GlobalSearchScope: a set of files to search, here the files under a folder.
package com.intellij.psi.search;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public class GlobalSearchScope {
  private final String myRoot;

  protected GlobalSearchScope(String root) { myRoot = root; }

  public static GlobalSearchScope projectScope(Project project) { return new GlobalSearchScope(project.getBasePath()); }

  public static GlobalSearchScope allScope(Project project) { return new GlobalSearchScope(null); }

  public boolean contains(VirtualFile file) {
    return myRoot == null || file.getPath().equals(myRoot) || file.getPath().startsWith(myRoot + "/");
  }
}
