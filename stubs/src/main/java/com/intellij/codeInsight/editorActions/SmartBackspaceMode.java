// Stand-in for the host platform's SmartBackspaceMode: what Backspace does in leading whitespace.
package com.intellij.codeInsight.editorActions;

public enum SmartBackspaceMode { OFF, INDENT, AUTOINDENT }
