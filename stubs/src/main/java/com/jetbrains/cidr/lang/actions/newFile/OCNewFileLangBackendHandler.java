// Stand-in for the C/C++ engine's new-file handler of a language engine: file type, extensions and header guard of new files.
package com.jetbrains.cidr.lang.actions.newFile;

import com.intellij.lang.Language;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Couple;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;

public interface OCNewFileLangBackendHandler extends OCNewFileLangBackendHandlerProvider.Handler {
  VirtualFile getVirtualFile(PsiFile file);

  void handleCreatedFile(PsiFile file);

  LanguageFileType getFileType();

  Language getLanguage();

  boolean isCppFileExtension(String extension, Project project);

  Couple<String> determineExtensions(PsiFile sampleFile, String preferredSourceExt, String preferredHeaderExt);

  String getHeaderGuardStylePattern(String filePath, Project project);
}
