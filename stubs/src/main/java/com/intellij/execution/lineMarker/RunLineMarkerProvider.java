// Stand-in for the host platform's RunLineMarkerProvider: makes the run gutter mark of an element from the infos of
// the run line marker contributors.
package com.intellij.execution.lineMarker;

import com.intellij.codeInsight.daemon.LineMarkerInfo;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.psi.PsiElement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.swing.Icon;

public final class RunLineMarkerProvider {
  private RunLineMarkerProvider() { }

  /** A mark with [icon] whose actions are those of all [infos], tooltips joined by new lines. */
  public static LineMarkerInfo<PsiElement> createLineMarker(PsiElement element, Icon icon, List<RunLineMarkerContributor.Info> infos) {
    List<AnAction> actions = new ArrayList<>();
    StringBuilder tooltip = new StringBuilder();
    for (RunLineMarkerContributor.Info info : infos) {
      actions.addAll(Arrays.asList(info.actions));
      if (info.tooltipProvider != null) {
        String text = info.tooltipProvider.apply(element);
        if (text != null) tooltip.append(tooltip.length() == 0 ? "" : "\n").append(text);
      }
    }
    return new LineMarkerInfo<>(element, icon, tooltip.length() == 0 ? null : tooltip.toString(), actions.toArray(AnAction.EMPTY_ARRAY));
  }
}
