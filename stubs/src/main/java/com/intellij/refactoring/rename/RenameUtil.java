// Stand-in for the host platform's RenameUtil: finds the usages of an element to rename and renames text occurrences.
// The stand-in has no reference index: it finds the element's name as text in the project's files.
package com.intellij.refactoring.rename;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiNamedElement;
import com.intellij.refactoring.util.NonCodeUsageInfo;
import com.intellij.usageView.UsageInfo;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public class RenameUtil extends RenameUtilBase {
  private static final long MAX_TEXT_FILE = 1 << 20;

  /** With [searchInComments] or [searchTextOccurrences], each whole-word occurrence of the element's name in the project's text files. */
  public static UsageInfo[] findUsages(PsiElement element, String newName, boolean searchInComments, boolean searchTextOccurrences,
                                       Map<? extends PsiElement, String> allRenames) {
    String oldName = element instanceof PsiNamedElement named ? named.getName() : null;
    String base = element.getProject().getBasePath();
    if (oldName == null || oldName.isEmpty() || base == null || !(searchInComments || searchTextOccurrences)) return new UsageInfo[0];
    List<UsageInfo> result = new ArrayList<>();
    PsiManager psiManager = PsiManager.getInstance(element.getProject());
    try (Stream<Path> paths = Files.walk(Path.of(base))) {
      for (Path path : (Iterable<Path>)paths.filter(p -> Files.isRegularFile(p) && !p.toString().contains("/.")).sorted()::iterator) {
        if (Files.size(path) > MAX_TEXT_FILE) continue;
        String text;
        try { text = Files.readString(path); } catch (IOException e) { continue; }
        VirtualFile file = null;
        for (int at = text.indexOf(oldName); at >= 0; at = text.indexOf(oldName, at + oldName.length())) {
          if (!isWordStart(text, at) || !isWordStart(text, at + oldName.length())) continue;
          if (file == null) file = LocalFileSystem.getInstance().findFileByPath(path.toString());
          PsiFile psiFile = file == null ? null : psiManager.findFile(file);
          if (psiFile == null) break;
          result.add(NonCodeUsageInfo.create(psiFile, at, at + oldName.length(), newName));
        }
      }
    }
    catch (IOException ignored) { }
    return result.toArray(new UsageInfo[0]);
  }

  private static boolean isWordStart(String text, int offset) {
    if (offset <= 0 || offset >= text.length()) return true;
    return !Character.isJavaIdentifierPart(text.charAt(offset - 1)) || !Character.isJavaIdentifierPart(text.charAt(offset));
  }

  /** Replaces each occurrence with its new text, the last one of a file first so the earlier offsets hold. */
  public static void renameNonCodeUsages(Project project, NonCodeUsageInfo[] usages) {
    List<NonCodeUsageInfo> sorted = new ArrayList<>(List.of(usages));
    sorted.sort(Comparator.comparingInt((NonCodeUsageInfo u) -> u.getRangeInFile().getStartOffset()).reversed());
    for (NonCodeUsageInfo usage : sorted) {
      PsiFile file = usage.getFile();
      Document document = file == null ? null : PsiDocumentManager.getInstance(project).getDocument(file);
      if (document == null) continue;
      document.replaceString(usage.getRangeInFile().getStartOffset(), usage.getRangeInFile().getEndOffset(), usage.newText);
    }
    PsiDocumentManager.getInstance(project).commitAllDocuments();
  }
}
