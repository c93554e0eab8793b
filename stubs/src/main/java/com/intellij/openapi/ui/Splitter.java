// Stand-in for the host platform's Splitter: two components side by side (or stacked) with a movable divider.
package com.intellij.openapi.ui;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import java.awt.BorderLayout;

public class Splitter extends JPanel {
  public enum LackOfSpaceStrategy { SIMPLE_RATIO, HONOR_THE_FIRST_MIN_SIZE, HONOR_THE_SECOND_MIN_SIZE }

  private final JSplitPane pane;
  private JComponent first;
  private JComponent second;
  private float proportion;
  private LackOfSpaceStrategy lackOfSpaceStrategy = LackOfSpaceStrategy.SIMPLE_RATIO;

  public Splitter() { this(false, 0.5f); }

  public Splitter(boolean vertical, float proportion) {
    super(new BorderLayout());
    pane = new JSplitPane(vertical ? JSplitPane.VERTICAL_SPLIT : JSplitPane.HORIZONTAL_SPLIT);
    pane.setResizeWeight(proportion);
    this.proportion = proportion;
    add(pane, BorderLayout.CENTER);
  }

  public JComponent getFirstComponent() { return first; }

  public void setFirstComponent(JComponent component) {
    first = component;
    pane.setLeftComponent(component);
  }

  public JComponent getSecondComponent() { return second; }

  public void setSecondComponent(JComponent component) {
    second = component;
    pane.setRightComponent(component);
    revalidate();
    repaint();
  }

  public float getProportion() { return proportion; }

  public void setProportion(float proportion) {
    this.proportion = proportion;
    pane.setResizeWeight(proportion);
  }

  public LackOfSpaceStrategy getLackOfSpaceStrategy() { return lackOfSpaceStrategy; }

  public void setLackOfSpaceStrategy(LackOfSpaceStrategy strategy) { lackOfSpaceStrategy = strategy; }
}
