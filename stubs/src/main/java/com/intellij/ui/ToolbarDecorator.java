// Stand-in for the host platform's ToolbarDecorator: a list in a scroll pane with an add/remove toolbar above it.
package com.intellij.ui;

import com.intellij.openapi.actionSystem.ActionToolbarPosition;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.impl.ActionToolbarImpl;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.Border;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

public class ToolbarDecorator {
  private final JComponent target;
  private final List<AnAction> actions = new ArrayList<>();
  private ActionToolbarPosition position = ActionToolbarPosition.TOP;
  private Border panelBorder;
  private Border scrollPaneBorder;
  private Dimension minimumSize;
  private CommonActionsPanel actionsPanel;

  private ToolbarDecorator(JComponent target) { this.target = target; }

  public static ToolbarDecorator createDecorator(JList<?> list) { return new ToolbarDecorator(list); }

  public ToolbarDecorator setToolbarPosition(ActionToolbarPosition position) { this.position = position; return this; }

  public ToolbarDecorator setPanelBorder(Border border) { panelBorder = border; return this; }

  public ToolbarDecorator setScrollPaneBorder(Border border) { scrollPaneBorder = border; return this; }

  public ToolbarDecorator setAddAction(AnActionButtonRunnable action) {
    actions.add(AnActionButton.fromRunnable(CommonActionsPanel.Buttons.ADD.getText(), action));
    return this;
  }

  public ToolbarDecorator setRemoveAction(AnActionButtonRunnable action) {
    actions.add(AnActionButton.fromRunnable(CommonActionsPanel.Buttons.REMOVE.getText(), action));
    return this;
  }

  public ToolbarDecorator addExtraAction(AnAction action) { actions.add(action); return this; }

  public ToolbarDecorator setMinimumSize(Dimension size) { minimumSize = size; return this; }

  public ToolbarDecorator setButtonComparator(String... order) { return this; }

  public CommonActionsPanel getActionsPanel() { return actionsPanel; }

  public JPanel createPanel() {
    ActionToolbarImpl toolbar = new ActionToolbarImpl("ToolbarDecorator", new DefaultActionGroup(actions), true);
    actionsPanel = new CommonActionsPanel(toolbar);
    for (AnAction action : actions) {
      JButton button = new JButton(action.getTemplatePresentation().getText());
      if (action instanceof AnActionButton) ((AnActionButton)action).setContextComponent(button);
      button.addActionListener(e -> stubs.host.Host.perform(action, null));
      toolbar.getComponent().add(button);
    }
    JScrollPane scrollPane = new JScrollPane(target);
    if (scrollPaneBorder != null) scrollPane.setBorder(scrollPaneBorder);
    JPanel panel = new JPanel(new BorderLayout());
    if (panelBorder != null) panel.setBorder(panelBorder);
    String side = switch (position) {
      case TOP -> BorderLayout.NORTH;
      case BOTTOM -> BorderLayout.SOUTH;
      case LEFT -> BorderLayout.WEST;
      case RIGHT -> BorderLayout.EAST;
    };
    panel.add(toolbar.getComponent(), side);
    panel.add(scrollPane, BorderLayout.CENTER);
    if (minimumSize != null) panel.setMinimumSize(minimumSize);
    return panel;
  }
}
