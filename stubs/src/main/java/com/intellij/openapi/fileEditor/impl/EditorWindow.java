// Stand-in for the host platform's EditorWindow: one window of editor tabs.
package com.intellij.openapi.fileEditor.impl;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EditorWindow {
  private final EditorTabbedContainer tabbedPane = new EditorTabbedContainer();
  private final List<EditorComposite> composites = new CopyOnWriteArrayList<>();
  private volatile EditorComposite selected;

  public EditorTabbedContainer getTabbedPane() { return tabbedPane; }

  /** The composites open in this window's tabs, in tab order. */
  public List<EditorComposite> composites() { return List.copyOf(composites); }

  public EditorComposite getSelectedComposite() { return selected; }

  /** Adds [composite] as a tab (once); the selected one when [select]. */
  void add(EditorComposite composite, boolean select) {
    if (!composites.contains(composite)) composites.add(composite);
    if (select || selected == null) selected = composite;
  }

  /** Takes [composite]'s tab out; the tab before it becomes the selected one. */
  void remove(EditorComposite composite) {
    int index = composites.indexOf(composite);
    if (index < 0) return;
    composites.remove(index);
    if (selected == composite) selected = composites.isEmpty() ? null : composites.get(Math.max(0, index - 1));
  }

  /** The most editor tabs kept open: the platform's default, as no setting changes it here. */
  public static int getTabLimit() { return 10; }
}
