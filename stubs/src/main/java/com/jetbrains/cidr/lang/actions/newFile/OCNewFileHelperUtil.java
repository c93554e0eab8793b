// Stand-in for the C/C++ engine's OCNewFileHelperUtil: creates the new files in their folder.
package com.jetbrains.cidr.lang.actions.newFile;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;
import com.intellij.util.Function;

public final class OCNewFileHelperUtil {
  private OCNewFileHelperUtil() { }

  /**
   * Creates each of [fileNames] in [directory] (empty, or with the text [contentProvider] gives for its name) and puts the
   * created files into [resultElements].
   */
  public static void addCreatedFiles(PsiDirectory directory, String[] fileNames, PsiFile[] resultElements, Project project,
                                     Function<String, String> contentProvider) {
    for (int i = 0; i < fileNames.length; i++) {
      String text = contentProvider == null ? null : contentProvider.fun(fileNames[i]);
      PsiFile file = directory.createFile(fileNames[i]);
      if (text != null && file != null && file.getVirtualFile() != null) {
        try {
          java.nio.file.Files.writeString(java.nio.file.Path.of(file.getVirtualFile().getPath()), text);
        }
        catch (java.io.IOException ignored) {
          // the empty file stays
        }
      }
      if (i < resultElements.length) resultElements[i] = file;
    }
  }
}
