// Stand-in for the host platform's source of drag-and-drop: whether a drag may start, and what it carries.
package com.intellij.ide.dnd;

import java.awt.Point;

public interface DnDSource {
  boolean canStartDragging(Object action, Point dragOrigin);

  Object startDragging(Object action, Point dragOrigin);
}
