// Stand-in for the host platform's AbstractValueHint: the popup of a value under the mouse in an editor.
package com.intellij.xdebugger.impl.evaluate.quick.common;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import java.awt.Point;

public abstract class AbstractValueHint {
  private final Project myProject;
  private final Editor myEditor;
  private final Point myPoint;
  private final ValueHintType myType;

  protected AbstractValueHint(Project project, Editor editor, Point point, ValueHintType type) {
    myProject = project;
    myEditor = editor;
    myPoint = point;
    myType = type;
  }

  public Project getProject() { return myProject; }

  public Editor getEditor() { return myEditor; }

  public ValueHintType getType() { return myType; }

  /** The document offset under [point] of [editor]. */
  public static int calculateOffset(Editor editor, Point point) {
    return editor.logicalPositionToOffset(editor.xyToLogicalPosition(point));
  }
}
