// The host stand-in's parsing: finds a language's registered parser definition and parses text into a tree.
package stubs.host.psi;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiParser;
import com.intellij.openapi.project.Project;
import com.intellij.psi.tree.IElementType;
import stubs.host.Extension;
import stubs.host.Host;

public final class Parsing {
  private Parsing() { }

  public static ParserDefinition definition(Language language) {
    for (Language l = language; l != null; l = l.getBaseLanguage()) {
      for (Extension ext : Host.records("com.intellij.lang.parserDefinition")) {
        if (l.getID().equals(ext.attr("language"))) return (ParserDefinition)ext.instance(null);
      }
    }
    return null;
  }

  /** Parses [text] with [definition]'s lexer and parser into a tree whose root has type [root]. */
  public static TreeNode parse(ParserDefinition definition, IElementType root, CharSequence text, Project project) {
    if (project == null) project = Host.defaultProject();
    PsiBuilderImpl builder = new PsiBuilderImpl(definition, definition.createLexer(project), text);
    PsiParser parser = definition.createParser(project);
    ASTNode tree = parser.parse(root, builder);
    return (TreeNode)tree;
  }
}
