// Stand-in for the host platform's SyntaxHighlighterFactory: the lang.syntaxHighlighterFactory extension that gives a
// file's syntax highlighter.
package com.intellij.openapi.fileTypes;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public abstract class SyntaxHighlighterFactory {
  public abstract SyntaxHighlighter getSyntaxHighlighter(Project project, VirtualFile virtualFile);
}
