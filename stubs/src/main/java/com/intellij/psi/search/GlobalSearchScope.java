// Stand-in for the host platform's GlobalSearchScope: a set of files to search, here the files under a folder.
package com.intellij.psi.search;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public class GlobalSearchScope {
  private final String myRoot;

  protected GlobalSearchScope(String root) { myRoot = root; }

  protected GlobalSearchScope() { this(null); }

  public static GlobalSearchScope everythingScope(Project project) { return new GlobalSearchScope(null); }

  public boolean isSearchInModuleContent(com.intellij.openapi.module.Module aModule) { return true; }

  public boolean isSearchInLibraries() { return myRoot == null; }

  public String getDisplayName() { return myRoot == null ? "All Places" : "Project Files"; }

  public static GlobalSearchScope projectScope(Project project) { return new GlobalSearchScope(project.getBasePath()); }

  public static GlobalSearchScope allScope(Project project) { return new GlobalSearchScope(null); }

  public boolean contains(VirtualFile file) {
    return myRoot == null || file.getPath().equals(myRoot) || file.getPath().startsWith(myRoot + "/");
  }
}
