// Stand-in for the host platform's ImportantNonMergeableGutterMark: a gutter mark never merged with the others.
package com.intellij.openapi.editor;

public interface ImportantNonMergeableGutterMark {
}
