// Stand-in for the host platform's ProjectSettingsStepBase: the wizard step of a project generator: its form (the
// generator's advanced settings below the location) and the callback that makes the project.
package com.intellij.ide.util.projectWizard;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.wm.impl.welcomeScreen.AbstractActionWithPanel;
import com.intellij.platform.DirectoryProjectGenerator;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class ProjectSettingsStepBase<T> extends AbstractActionWithPanel {
  protected final DirectoryProjectGenerator<T> myProjectGenerator;
  protected final AbstractNewProjectStep.AbstractCallback<T> myCallback;

  public ProjectSettingsStepBase(DirectoryProjectGenerator<T> projectGenerator, AbstractNewProjectStep.AbstractCallback<T> callback) {
    myProjectGenerator = projectGenerator;
    myCallback = callback;
  }

  /** The generator's own settings, or null. */
  protected JPanel createAdvancedSettings() { return null; }

  @Override public JPanel createPanel() {
    JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    JPanel advanced = createAdvancedSettings();
    if (advanced != null) panel.add(advanced);
    return panel;
  }

  /** Makes the project with the chosen settings. */
  @Override public void actionPerformed(AnActionEvent e) {
    if (myCallback != null && myProjectGenerator != null) myCallback.consume(this, myProjectGenerator.createPeer());
  }
}
