// Stand-in for the host platform's ThreeStateCheckBox: a check box that may also show "don't care".
package com.intellij.util.ui;

import javax.swing.JCheckBox;

public class ThreeStateCheckBox extends JCheckBox {
  public enum State { SELECTED, NOT_SELECTED, DONT_CARE }

  private State state = State.NOT_SELECTED;
  private boolean thirdStateEnabled = true;

  public ThreeStateCheckBox() { this(""); }

  public ThreeStateCheckBox(String text) {
    super(text);
    addActionListener(e -> setState(nextState()));
  }

  private State nextState() {
    return switch (state) {
      case SELECTED -> State.NOT_SELECTED;
      case NOT_SELECTED -> thirdStateEnabled ? State.DONT_CARE : State.SELECTED;
      case DONT_CARE -> State.SELECTED;
    };
  }

  public State getState() { return state; }

  public void setState(State state) {
    this.state = state;
    setSelected(state == State.SELECTED);
  }

  public boolean isThirdStateEnabled() { return thirdStateEnabled; }

  public void setThirdStateEnabled(boolean enabled) { thirdStateEnabled = enabled; }
}
