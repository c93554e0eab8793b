// Stand-in for the host platform's ShowUsagesParameters: where the show-usages popup opens and how many usages it shows.
package com.intellij.find.actions;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.ui.awt.RelativePoint;

public final class ShowUsagesParameters {
  public final Project project;
  public final Editor editor;
  public final RelativePoint popupPosition;
  public final int maxUsages;

  private ShowUsagesParameters(Project project, Editor editor, RelativePoint popupPosition, int maxUsages) {
    this.project = project;
    this.editor = editor;
    this.popupPosition = popupPosition;
    this.maxUsages = maxUsages;
  }

  public static ShowUsagesParameters initial(Project project, Editor editor, RelativePoint popupPosition) {
    return new ShowUsagesParameters(project, editor, popupPosition, 100);
  }

  public ShowUsagesParameters withUsages(int maxUsages) {
    return new ShowUsagesParameters(project, editor, popupPosition, maxUsages);
  }
}
