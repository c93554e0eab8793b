// Stand-in for the host platform's CustomFoldRegion: a fold region drawn by its own renderer.
package com.intellij.openapi.editor;

public interface CustomFoldRegion extends FoldRegion {
  /** Set on a fold region that only its creator may change. */
  com.intellij.openapi.util.Key<Boolean> IMMUTABLE_FOLD_REGION = com.intellij.openapi.util.Key.create("IMMUTABLE_FOLD_REGION");

  Object getRenderer();
}
