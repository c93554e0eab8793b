// Stand-in for the host platform's LineMarkerInfo: a gutter mark of a PSI element, with its icon, tooltip, and
// the actions its gutter renderer offers.
package com.intellij.codeInsight.daemon;

import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.editor.markup.GutterIconRenderer;
import com.intellij.psi.PsiElement;
import javax.swing.Icon;

public class LineMarkerInfo<T extends PsiElement> {
  private final T myElement;
  private final Icon myIcon;
  private final String myTooltip;
  private final AnAction[] myActions;

  public LineMarkerInfo(T element, Icon icon, String tooltip, AnAction[] actions) {
    myElement = element;
    myIcon = icon;
    myTooltip = tooltip;
    myActions = actions;
  }

  public T getElement() { return myElement; }

  public Icon getIcon() { return myIcon; }

  public String getLineMarkerTooltip() { return myTooltip; }

  public GutterIconRenderer createGutterRenderer() { return new LineMarkerGutterIconRenderer<>(this); }

  /** The gutter renderer of a line marker: its icon, its actions as the popup menu and the first as the click. */
  public static class LineMarkerGutterIconRenderer<T extends PsiElement> extends GutterIconRenderer {
    private final LineMarkerInfo<T> myInfo;

    public LineMarkerGutterIconRenderer(LineMarkerInfo<T> info) { myInfo = info; }

    public LineMarkerInfo<T> getLineMarkerInfo() { return myInfo; }

    @Override public Icon getIcon() { return myInfo.getIcon(); }

    @Override public String getTooltipText() { return myInfo.getLineMarkerTooltip(); }

    @Override public AnAction getClickAction() { return myInfo.myActions.length == 0 ? null : myInfo.myActions[0]; }

    @Override public ActionGroup getPopupMenuActions() { return new DefaultActionGroup(myInfo.myActions); }

    @Override public boolean equals(Object obj) { return obj instanceof LineMarkerGutterIconRenderer<?> other && other.myInfo == myInfo; }

    @Override public int hashCode() { return System.identityHashCode(myInfo); }
  }
}
