// Stand-in for the host platform's GutterMarkWrapper: a gutter icon that stands for another one.
package com.intellij.openapi.editor;

import com.intellij.openapi.editor.markup.GutterIconRenderer;
import javax.swing.Icon;

public abstract class GutterMarkWrapper<T extends GutterIconRenderer> extends GutterIconRenderer {
  private final T myOriginalMark;

  protected GutterMarkWrapper(T originalMark) { myOriginalMark = originalMark; }

  public T getOriginalMark() { return myOriginalMark; }

  @Override public Icon getIcon() { return myOriginalMark.getIcon(); }

  /** Where the mark stands among the others of its line; lower first. */
  public int getWeight() { return 0; }
}
