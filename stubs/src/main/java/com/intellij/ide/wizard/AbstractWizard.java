// Stand-in for the host platform's AbstractWizard: a dialog that shows its steps one after another, with Previous,
// Next and Finish (OK) buttons.
package com.intellij.ide.wizard;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import java.awt.CardLayout;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractWizard<T extends StepAdapter> extends DialogWrapper {
  protected final List<T> mySteps = new ArrayList<>();
  protected int myCurrentStep;
  private final CardLayout myLayout = new CardLayout();
  private final JPanel myContentPanel = new JPanel(myLayout);
  private final JButton myPreviousButton = new JButton("Previous");
  private final JButton myNextButton = new JButton("Next");

  public AbstractWizard(String title, Project project) {
    super(project);
    setTitle(title);
    myPreviousButton.addActionListener(e -> doPreviousAction());
    myNextButton.addActionListener(e -> doNextAction());
  }

  public void addStep(T step) {
    mySteps.add(step);
    JComponent component = step.getComponent();
    myContentPanel.add(component != null ? component : new JPanel(), String.valueOf(mySteps.size() - 1));
  }

  @Override
  protected void init() {
    super.init();
    if (!mySteps.isEmpty()) mySteps.get(0)._init();
    updateButtons();
  }

  @Override
  protected JComponent createCenterPanel() { return myContentPanel; }

  @Override
  protected javax.swing.Action[] createActions() { return new javax.swing.Action[]{getOKAction(), getCancelAction()}; }

  @Override
  protected JComponent createSouthPanel() {
    JComponent buttons = super.createSouthPanel();
    buttons.add(myPreviousButton, 0);
    buttons.add(myNextButton, 1);
    return buttons;
  }

  public T getCurrentStepObject() { return mySteps.isEmpty() ? null : mySteps.get(myCurrentStep); }

  public int getCurrentStep() { return myCurrentStep; }

  public JButton getNextButton() { return myNextButton; }

  public JButton getPreviousButton() { return myPreviousButton; }

  protected boolean isLastStep() { return myCurrentStep == mySteps.size() - 1; }

  /** Whether Finish is enabled. */
  protected boolean canFinish() { return true; }

  protected String getHelpID() { return null; }

  protected void doNextAction() {
    if (isLastStep()) return;
    try {
      getCurrentStepObject()._commit(false);
    }
    catch (CommitStepException e) {
      setErrorText(e.getMessage());
      return;
    }
    myCurrentStep++;
    showCurrentStep();
  }

  protected void doPreviousAction() {
    if (myCurrentStep == 0) return;
    myCurrentStep--;
    showCurrentStep();
  }

  private void showCurrentStep() {
    myLayout.show(myContentPanel, String.valueOf(myCurrentStep));
    getCurrentStepObject()._init();
    updateButtons();
  }

  @Override
  protected void doOKAction() {
    try {
      if (getCurrentStepObject() != null) getCurrentStepObject()._commit(true);
    }
    catch (CommitStepException e) {
      setErrorText(e.getMessage());
      return;
    }
    super.doOKAction();
  }

  /** Enables the buttons as the current step allows. */
  public void updateButtons() {
    myPreviousButton.setEnabled(myCurrentStep > 0);
    myNextButton.setEnabled(!isLastStep());
    setOKActionEnabled(canFinish());
  }
}
