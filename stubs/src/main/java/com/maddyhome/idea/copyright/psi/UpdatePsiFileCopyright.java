// Stand-in for the host copyright plug-in's UpdatePsiFileCopyright: a notice updater over a file's PSI. scanFile hands
// the file's leading elements to checkComments, which takes the first group of comments holding the profile's keyword
// as the notice to replace, or else notes where a new notice goes; complete writes the notice, in the file type's
// comment options and the C family's comment syntax, into the file and its document.
package com.maddyhome.idea.copyright.psi;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiWhiteSpace;
import com.maddyhome.idea.copyright.CopyrightManager;
import com.maddyhome.idea.copyright.CopyrightProfile;
import com.maddyhome.idea.copyright.options.LanguageOptions;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public abstract class UpdatePsiFileCopyright extends UpdateCopyright {
  private final PsiFile file;
  private final LanguageOptions langOpts;
  private TextRange notice;
  private int insertAt = -1;

  protected UpdatePsiFileCopyright(Project project, Module module, VirtualFile root, CopyrightProfile options) {
    super(project, module, root, options);
    file = PsiManager.getInstance(project).findFile(root);
    langOpts = CopyrightManager.getInstance(project).getOptions(root.getFileType());
  }

  public PsiFile getFile() { return file; }

  @Override public boolean accept() { return file != null; }

  @Override public void prepare() {
    notice = null;
    insertAt = -1;
    if (file != null) scanFile();
  }

  protected abstract void scanFile();

  protected PsiElement getPreviousSibling(PsiElement element) { return element == null ? null : element.getPrevSibling(); }

  protected PsiElement getNextSibling(PsiElement element) { return element == null ? null : element.getNextSibling(); }

  /**
   * Looks at the elements from [first] up to, not including, [last] (to the end when null): comments joined by
   * whitespace of at most one line break make a group, and the first group whose text holds the profile's keyword is
   * the notice to replace. Else, when [commentHere], a new notice goes before [first].
   */
  protected void checkComments(PsiElement first, PsiElement last, boolean commentHere) {
    List<PsiElement> group = new ArrayList<>();
    for (PsiElement e = first; e != null && e != last; e = getNextSibling(e)) {
      if (e instanceof PsiComment) group.add(e);
      else if (!(e instanceof PsiWhiteSpace) || e.getText().indexOf('\n') != e.getText().lastIndexOf('\n')) takeNotice(group);
    }
    takeNotice(group);
    if (notice == null && commentHere && first != null && insertAt < 0) insertAt = first.getTextRange().getStartOffset();
  }

  private void takeNotice(List<PsiElement> group) {
    if (notice == null && !group.isEmpty()) {
      StringBuilder text = new StringBuilder();
      for (PsiElement e : group) text.append(e.getText()).append('\n');
      if (text.toString().toLowerCase().contains(getOptions().getKeyword().toLowerCase())) {
        notice = new TextRange(group.get(0).getTextRange().getStartOffset(), group.get(group.size() - 1).getTextRange().getEndOffset());
      }
    }
    group.clear();
  }

  @Override public void complete() throws IOException {
    if (file == null || notice == null && insertAt < 0) return;
    String text = file.getText();
    String comment = commentText();
    String updated;
    if (notice != null) {
      if (notice.substring(text).equals(comment)) return;
      updated = text.substring(0, notice.getStartOffset()) + comment + text.substring(notice.getEndOffset());
    }
    else {
      String rest = text.substring(insertAt);
      updated = text.substring(0, insertAt) + comment + (rest.isEmpty() || rest.startsWith("\n") ? "\n" : "\n\n") + rest;
    }
    Document document = FileDocumentManager.getInstance().getCachedDocument(getRoot());
    if (document != null) document.setText(updated);
    getRoot().setBinaryContent(updated.getBytes(StandardCharsets.UTF_8));
    System.out.println("[host] copyright notice " + (notice != null ? "updated" : "added") + " in " + getRoot().getName());
  }

  /** The profile's notice as one block comment, its lines prefixed or not, or as line comments. */
  private String commentText() {
    StringBuilder sb = new StringBuilder(langOpts.isBlock() ? "/*\n" : "");
    for (String line : getOptions().getNotice().split("\n", -1)) {
      if (langOpts.isBlock()) sb.append(((langOpts.isPrefixLines() ? " * " : "") + line).stripTrailing()).append('\n');
      else sb.append(sb.length() > 0 ? "\n" : "").append(("// " + line).stripTrailing());
    }
    return langOpts.isBlock() ? sb.append(langOpts.isPrefixLines() ? " */" : "*/").toString() : sb.toString();
  }
}
