// Stand-in for the host platform's PsiManager: the PSI file of a virtual file, parsed again when its text changes.
package com.intellij.psi;

import com.intellij.lang.Language;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;
import stubs.host.psi.FileViewProviderImpl;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class PsiManager {
  private static final Key<PsiFile> PSI = Key.create("host.psi");
  private final Project project;

  private PsiManager(Project project) { this.project = project; }

  public static PsiManager getInstance(Project project) { return new PsiManager(project); }

  public Project getProject() { return project; }

  public PsiFile findFile(VirtualFile file) {
    if (file.isDirectory() || !(file.getFileType() instanceof LanguageFileType)) return null;
    String text;
    try {
      text = new String(file.contentsToByteArray(), StandardCharsets.UTF_8);
    }
    catch (IOException e) {
      return null;
    }
    PsiFile cached = file.getUserData(PSI);
    if (cached != null && cached.getProject() == project && cached.getViewProvider().getContents().toString().equals(text)) return cached;
    Language language = ((LanguageFileType)file.getFileType()).getLanguage();
    PsiFile psi = new FileViewProviderImpl(project, file, text, language).getPsi(language);
    file.putUserData(PSI, psi);
    return psi;
  }

  public PsiDirectory findDirectory(VirtualFile file) { return file.isDirectory() ? new PsiDirectory(project, file) : null; }

  public boolean areElementsEquivalent(PsiElement a, PsiElement b) { return a == b; }
}
