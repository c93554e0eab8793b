// Stand-in for the host platform's ActionButtonLook: paints an action button's background by its state.
package com.intellij.openapi.actionSystem.ex;

import com.intellij.openapi.actionSystem.ActionButtonComponent;

import javax.swing.JComponent;
import javax.swing.UIManager;
import java.awt.Graphics;

public class ActionButtonLook {
  public static final ActionButtonLook SYSTEM_LOOK = new ActionButtonLook();

  public <T extends JComponent & ActionButtonComponent> void paintBackground(Graphics g, T component) {
    int state = component.getPopState();
    if (state == ActionButtonComponent.NORMAL) return;
    java.awt.Color color = UIManager.getColor(state == ActionButtonComponent.PUSHED ? "Button.shadow" : "Button.light");
    if (color == null) return;
    g.setColor(color);
    g.fillRect(0, 0, component.getWidth(), component.getHeight());
  }

  public void updateUI() { }
}
