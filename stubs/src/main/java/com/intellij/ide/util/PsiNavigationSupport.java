// Stand-in for the host platform's PsiNavigationSupport: a place in a file to go to.
package com.intellij.ide.util;

import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.pom.Navigatable;

public class PsiNavigationSupport {
  private static final PsiNavigationSupport INSTANCE = new PsiNavigationSupport();

  public static PsiNavigationSupport getInstance() { return INSTANCE; }

  public Navigatable createNavigatable(Project project, VirtualFile file, int offset) {
    OpenFileDescriptor descriptor = new OpenFileDescriptor(project, file, 0, Math.max(offset, 0));
    return new Navigatable() {
      @Override public void navigate(boolean requestFocus) { descriptor.navigate(requestFocus); }

      @Override public boolean canNavigate() { return true; }
    };
  }
}
