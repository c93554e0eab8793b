// Stand-in for the host platform's LinkListener: told when a link label is clicked.
package com.intellij.ui.components.labels;

public interface LinkListener<T> {
  void linkSelected(LinkLabel<T> source, T linkData);
}
