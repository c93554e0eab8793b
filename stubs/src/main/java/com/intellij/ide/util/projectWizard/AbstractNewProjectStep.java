// Stand-in for the host platform's AbstractNewProjectStep: the New Project wizard's step, with the callback that makes
// the project once its settings are chosen.
package com.intellij.ide.util.projectWizard;

import com.intellij.openapi.project.Project;
import com.intellij.platform.DirectoryProjectGenerator;
import com.intellij.platform.ProjectGeneratorPeer;

public abstract class AbstractNewProjectStep<T> {
  public abstract static class AbstractCallback<T> {
    /** Makes the new project of the step: the generator writes its files into the folder. */
    public abstract Project consume(ProjectSettingsStepBase<T> step, ProjectGeneratorPeer<T> peer);
  }
}
