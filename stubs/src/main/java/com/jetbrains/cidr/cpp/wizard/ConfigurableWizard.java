// Stand-in for the IDE's ConfigurableWizard: a wizard whose steps are settings pages, known by id.
package com.jetbrains.cidr.cpp.wizard;

import com.intellij.ide.wizard.AbstractWizard;
import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.openapi.project.Project;

public class ConfigurableWizard extends AbstractWizard<ConfigurableStepAdapter> {
  public static final DataKey<ConfigurableWizard> KEY = DataKey.create("CidrConfigurableWizard");

  private final Project myProject;

  public ConfigurableWizard(String title, Project project) {
    super(title, project);
    myProject = project;
  }

  public Project getProject() { return myProject; }

  /** True when a step shows the page [id]. */
  public boolean contains(String id) {
    for (ConfigurableStepAdapter step : mySteps) if (step.getId().equals(id)) return true;
    return false;
  }

  /** Goes back to the step of the page [id], if it is before the current one. */
  public void navigateBackTo(String id) {
    while (myCurrentStep > 0 && !getCurrentStepObject().getId().equals(id)) doPreviousAction();
  }
}
