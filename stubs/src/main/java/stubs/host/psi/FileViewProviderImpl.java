// The host stand-in's FileViewProvider: one file's text and its one PSI file, made by its language's parser definition.
package stubs.host.psi;

import com.intellij.lang.Language;
import com.intellij.lang.ParserDefinition;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiFile;

public class FileViewProviderImpl implements FileViewProvider {
  private final Project project;
  private final VirtualFile file;
  private final CharSequence text;
  private final Language language;
  private PsiFile psi;

  public FileViewProviderImpl(Project project, VirtualFile file, CharSequence text, Language language) {
    this.project = project;
    this.file = file;
    this.text = text;
    this.language = language;
  }

  @Override public Project getProject() { return project; }

  @Override public VirtualFile getVirtualFile() { return file; }

  @Override public CharSequence getContents() { return text; }

  @Override public Language getBaseLanguage() { return language; }

  @Override public synchronized PsiFile getPsi(Language language) {
    if (psi == null) {
      ParserDefinition definition = Parsing.definition(this.language);
      if (definition == null) return null;
      psi = definition.createFile(this);
    }
    return psi;
  }
}
