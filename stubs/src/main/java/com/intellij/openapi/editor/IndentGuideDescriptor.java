// Stand-in for the host platform's IndentGuideDescriptor: one vertical indent guide of an editor.
package com.intellij.openapi.editor;

public class IndentGuideDescriptor {
  public final int indentLevel;
  public final int codeConstructStartLine;
  public final int startLine;
  public final int endLine;

  public IndentGuideDescriptor(int indentLevel, int startLine, int endLine) { this(indentLevel, startLine, startLine, endLine); }

  public IndentGuideDescriptor(int indentLevel, int codeConstructStartLine, int startLine, int endLine) {
    this.indentLevel = indentLevel;
    this.codeConstructStartLine = codeConstructStartLine;
    this.startLine = startLine;
    this.endLine = endLine;
  }
}
