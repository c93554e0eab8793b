// Stand-in for the host platform's RunLineMarkerContributor: gives the run gutter mark of a PSI element.
package com.intellij.execution.lineMarker;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

import javax.swing.Icon;

public abstract class RunLineMarkerContributor {
  public abstract Info getInfo(PsiElement element);

  /** A run mark with [icon] that offers the executors' actions. */
  public static Info withExecutorActions(Icon icon) { return new Info(icon); }

  /** The icon of the test at [url]; the stand-in keeps no results of earlier runs, so it is the plain run icon. */
  protected static Icon getTestStateIcon(String url, Project project, boolean isClass) { return AllIcons.RunConfigurations.TestState.Run; }

  public static class Info {
    public final Icon icon;

    public final com.intellij.openapi.actionSystem.AnAction[] actions;

    public final java.util.function.Function<? super PsiElement, String> tooltipProvider;

    public Info(Icon icon) { this(icon, com.intellij.openapi.actionSystem.AnAction.EMPTY_ARRAY, null); }

    /** A mark with [icon] offering [actions]; [tooltipProvider] gives its tooltip for an element. */
    public Info(Icon icon, com.intellij.openapi.actionSystem.AnAction[] actions,
                java.util.function.Function<? super PsiElement, String> tooltipProvider) {
      this.icon = icon;
      this.actions = actions;
      this.tooltipProvider = tooltipProvider;
    }
  }
}
