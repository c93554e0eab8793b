// Stand-in for the host platform's StepAdapter: one step of a wizard, with the component it shows.
package com.intellij.ide.wizard;

import javax.swing.JComponent;

public class StepAdapter {
  public JComponent getComponent() { return null; }

  /** Called when the wizard shows the step. */
  public void _init() { }

  /** Called when the wizard leaves the step forward. */
  public void _commit(boolean finishChosen) throws CommitStepException { }

  public JComponent getPreferredFocusedComponent() { return null; }
}
