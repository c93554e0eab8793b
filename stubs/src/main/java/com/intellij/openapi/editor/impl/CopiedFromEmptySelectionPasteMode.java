// Stand-in for the host platform's CopiedFromEmptySelectionPasteMode: where text copied without a selection (a whole
// line) is pasted.
package com.intellij.openapi.editor.impl;

public enum CopiedFromEmptySelectionPasteMode { AT_CARET, ENTIRE_LINE_ABOVE_CARET }
