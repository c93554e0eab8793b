// Stand-in for the host platform's target of drag-and-drop: it is told of what is dropped on it.
package com.intellij.ide.dnd;

public interface DnDTarget {
  void drop(Object attachedObject, java.awt.Point point);
}
