// Stand-in for the host platform's FileTemplateUtil: the properties a template gets from the folder it is used in.
package com.intellij.ide.fileTemplates;

import com.intellij.psi.PsiDirectory;

import java.util.Properties;

public final class FileTemplateUtil {
  private FileTemplateUtil() { }

  /** Adds the folder's name and path as DIR_NAME and DIR_PATH. */
  public static void fillDefaultProperties(Properties props, PsiDirectory directory) {
    if (directory == null || directory.getVirtualFile() == null) return;
    props.setProperty("DIR_NAME", directory.getVirtualFile().getName());
    props.setProperty("DIR_PATH", directory.getVirtualFile().getPath());
  }
}
