// Stand-in for the host platform's AbstractExternalProjectSettingsControl: the settings section of one linked project;
// a build system adds its own controls.
package com.intellij.openapi.externalSystem.service.settings;

import com.intellij.openapi.externalSystem.settings.ExternalProjectSettings;
import com.intellij.openapi.externalSystem.util.ExternalSystemSettingsControl;
import com.intellij.openapi.externalSystem.util.PaintAwarePanel;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.project.Project;

public abstract class AbstractExternalProjectSettingsControl<S extends ExternalProjectSettings> implements ExternalSystemSettingsControl<S> {
  private final Project myProject;
  private final S myInitialSettings;

  protected AbstractExternalProjectSettingsControl(Project project, S initialSettings) {
    myProject = project;
    myInitialSettings = initialSettings;
  }

  public Project getProject() { return myProject; }

  public S getInitialSettings() { return myInitialSettings; }

  @Override public void fillUi(PaintAwarePanel canvas, int indentLevel) { fillExtraControls(canvas, indentLevel); }

  protected abstract void fillExtraControls(PaintAwarePanel content, int indentLevel);

  @Override public void reset() { resetExtraSettings(false); }

  protected abstract void resetExtraSettings(boolean isDefaultModuleCreation);

  @Override public boolean isModified() { return isExtraSettingModified(); }

  protected abstract boolean isExtraSettingModified();

  @Override public void apply(S settings) {
    applyExtraSettings(settings);
    updateInitialExtraSettings();
  }

  protected abstract void applyExtraSettings(S settings);

  protected void updateInitialExtraSettings() { }

  @Override public abstract boolean validate(S settings) throws ConfigurationException;

  @Override public void disposeUIResources() { }
}
