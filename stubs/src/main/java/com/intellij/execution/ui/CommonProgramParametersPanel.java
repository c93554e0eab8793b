// Stand-in for the host platform's CommonProgramParametersPanel: the program arguments and working folder of a run
// configuration, as a Swing form.
package com.intellij.execution.ui;

import com.intellij.openapi.ui.LabeledComponent;
import com.intellij.ui.PanelWithAnchor;

import java.awt.GridLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CommonProgramParametersPanel extends JPanel implements PanelWithAnchor {
  protected LabeledComponent<JTextField> myProgramParametersComponent;
  protected LabeledComponent<JTextField> myWorkingDirectoryComponent;
  private JComponent myAnchor;

  public CommonProgramParametersPanel() {
    super(new GridLayout(0, 1));
    initComponents();
  }

  protected void initComponents() {
    myProgramParametersComponent = LabeledComponent.create(new JTextField(), "Program arguments:");
    myWorkingDirectoryComponent = LabeledComponent.create(new JTextField(), "Working directory:");
    add(myProgramParametersComponent);
    add(myWorkingDirectoryComponent);
  }

  public void setProgramParameters(String text) { myProgramParametersComponent.getComponent().setText(text); }

  public String getProgramParameters() { return myProgramParametersComponent.getComponent().getText(); }

  public void setWorkingDirectory(String text) { myWorkingDirectoryComponent.getComponent().setText(text); }

  public String getWorkingDirectory() { return myWorkingDirectoryComponent.getComponent().getText(); }

  @Override public JComponent getAnchor() { return myAnchor; }

  @Override public void setAnchor(JComponent anchor) {
    myAnchor = anchor;
    myProgramParametersComponent.setAnchor(anchor);
    myWorkingDirectoryComponent.setAnchor(anchor);
  }

  @Override public JComponent getOwnAnchor() { return myProgramParametersComponent.getOwnAnchor(); }
}
