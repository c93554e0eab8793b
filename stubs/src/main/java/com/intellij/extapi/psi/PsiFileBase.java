// Stand-in for the host platform's PsiFileBase: a language's PSI file, parsed from its view provider's text on first use.
package com.intellij.extapi.psi;

import com.intellij.lang.Language;
import com.intellij.lang.ParserDefinition;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.stubs.PsiFileStub;
import stubs.host.psi.NodePsi;
import stubs.host.psi.Parsing;
import stubs.host.psi.TreeNode;

public abstract class PsiFileBase extends NodePsi implements PsiFile {
  private final FileViewProvider viewProvider;
  private final Language language;
  private String name;

  protected PsiFileBase(FileViewProvider viewProvider, Language language) {
    super(null);
    this.viewProvider = viewProvider;
    this.language = language;
  }

  @Override protected synchronized TreeNode treeNode() {
    if (myNode == null) {
      ParserDefinition definition = Parsing.definition(language);
      TreeNode root = Parsing.parse(definition, definition.getFileNodeType(), viewProvider.getContents(), viewProvider.getProject());
      root.attachFile(definition, this);
      myNode = root;
    }
    return myNode;
  }

  @Override public abstract FileType getFileType();

  @Override public FileViewProvider getViewProvider() { return viewProvider; }

  @Override public VirtualFile getVirtualFile() { return viewProvider.getVirtualFile(); }

  @Override public String getName() {
    if (name != null) return name;
    VirtualFile f = getVirtualFile();
    return f == null ? "" : f.getName();
  }

  public PsiElement setName(String name) {
    this.name = name;
    return this;
  }

  @Override public Language getLanguage() { return language; }

  @Override public Project getProject() { return viewProvider.getProject(); }

  @Override public PsiElement getParent() { return null; }

  @Override public PsiFile getContainingFile() { return this; }

  @Override public PsiFile getOriginalFile() { return this; }

  public PsiFileStub<?> getStub() { return null; }

  @Override public void accept(PsiElementVisitor visitor) { visitor.visitFile(this); }

  @Override public String toString() { return getClass().getSimpleName() + ":" + getName(); }
}
