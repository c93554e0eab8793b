// Stand-in for the host platform's AnActionButton: a toolbar button action that knows where to show its popup.
package com.intellij.ui;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.ui.awt.RelativePoint;

import javax.swing.JComponent;
import java.awt.Point;

public abstract class AnActionButton extends DumbAwareAction {
  private JComponent contextComponent;

  protected AnActionButton(String text) { super(text); }

  public void setContextComponent(JComponent component) { contextComponent = component; }

  public JComponent getContextComponent() { return contextComponent; }

  /** Below the button's component, or null when it has none. */
  public RelativePoint getPreferredPopupPoint() {
    return contextComponent == null ? null : new RelativePoint(contextComponent, new Point(0, contextComponent.getHeight()));
  }

  /** An action button that runs [runnable]. */
  public static AnActionButton fromRunnable(String text, AnActionButtonRunnable runnable) {
    return new AnActionButton(text) {
      @Override public void actionPerformed(AnActionEvent e) { runnable.run(this); }
    };
  }
}
