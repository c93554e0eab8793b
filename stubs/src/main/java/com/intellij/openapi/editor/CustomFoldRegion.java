// Stand-in for the host platform's CustomFoldRegion: a fold region drawn by its own renderer.
package com.intellij.openapi.editor;

public interface CustomFoldRegion extends FoldRegion {
  Object getRenderer();
}
