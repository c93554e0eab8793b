// Stand-in for the host platform's PsiFileFactory: PSI files parsed from text that no disk file holds.
package com.intellij.psi;

import com.intellij.lang.Language;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.project.Project;
import com.intellij.testFramework.LightVirtualFile;
import stubs.host.psi.FileViewProviderImpl;

public class PsiFileFactory {
  private final Project project;

  private PsiFileFactory(Project project) { this.project = project; }

  public static PsiFileFactory getInstance(Project project) { return new PsiFileFactory(project); }

  public PsiFile createFileFromText(String name, Language language, CharSequence text) {
    LightVirtualFile file = new LightVirtualFile(name, language.getAssociatedFileType(), text);
    return new FileViewProviderImpl(project, file, text, language).getPsi(language);
  }

  public PsiFile createFileFromText(String name, FileType fileType, CharSequence text) {
    if (!(fileType instanceof LanguageFileType)) return null;
    return createFileFromText(name, ((LanguageFileType)fileType).getLanguage(), text);
  }

  public PsiFile createFileFromText(String name, FileType fileType, CharSequence text, long modificationStamp,
                                    boolean eventSystemEnabled, boolean markAsCopy) {
    return createFileFromText(name, fileType, text);
  }
}
