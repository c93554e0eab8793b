// Stand-in for the host platform's AbstractExternalSystemConfigurable: a build system's settings page, one section per
// linked project and one for the system; apply stores the edited project settings.
package com.intellij.openapi.externalSystem.service.settings;

import com.intellij.openapi.externalSystem.model.ProjectSystemId;
import com.intellij.openapi.externalSystem.settings.AbstractExternalSystemSettings;
import com.intellij.openapi.externalSystem.settings.ExternalProjectSettings;
import com.intellij.openapi.externalSystem.util.ExternalSystemApiUtil;
import com.intellij.openapi.externalSystem.util.ExternalSystemSettingsControl;
import com.intellij.openapi.externalSystem.util.PaintAwarePanel;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SearchableConfigurable;
import com.intellij.openapi.project.Project;

import javax.swing.JComponent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractExternalSystemConfigurable<
  ProjectSettings extends ExternalProjectSettings,
  L,
  SystemSettings extends AbstractExternalSystemSettings<SystemSettings, ProjectSettings, L>> implements SearchableConfigurable {

  private final Project myProject;
  private final ProjectSystemId myExternalSystemId;
  private final Map<ProjectSettings, ExternalSystemSettingsControl<ProjectSettings>> myProjectControls = new LinkedHashMap<>();
  private ExternalSystemSettingsControl<SystemSettings> mySystemControl;
  private PaintAwarePanel myComponent;

  protected AbstractExternalSystemConfigurable(Project project, ProjectSystemId externalSystemId) {
    myProject = project;
    myExternalSystemId = externalSystemId;
  }

  public Project getProject() { return myProject; }

  @SuppressWarnings("unchecked")
  private SystemSettings settings() { return (SystemSettings)ExternalSystemApiUtil.getSettings(myProject, myExternalSystemId); }

  @Override public JComponent createComponent() {
    if (myComponent != null) return myComponent;
    myComponent = new PaintAwarePanel();
    SystemSettings settings = settings();
    for (ProjectSettings projectSettings : settings.getLinkedProjectsSettings()) {
      ExternalSystemSettingsControl<ProjectSettings> control = createProjectSettingsControl(projectSettings);
      control.fillUi(myComponent, 1);
      myProjectControls.put(projectSettings, control);
    }
    mySystemControl = createSystemSettingsControl(settings);
    if (mySystemControl != null) mySystemControl.fillUi(myComponent, 1);
    return myComponent;
  }

  protected abstract ExternalSystemSettingsControl<ProjectSettings> createProjectSettingsControl(ProjectSettings settings);

  protected abstract ExternalSystemSettingsControl<SystemSettings> createSystemSettingsControl(SystemSettings settings);

  protected abstract ProjectSettings newProjectSettings();

  @Override public boolean isModified() {
    for (ExternalSystemSettingsControl<ProjectSettings> control : myProjectControls.values()) if (control.isModified()) return true;
    return mySystemControl != null && mySystemControl.isModified();
  }

  @SuppressWarnings("unchecked")
  @Override public void apply() throws ConfigurationException {
    SystemSettings settings = settings();
    List<ProjectSettings> projectSettings = new ArrayList<>();
    for (Map.Entry<ProjectSettings, ExternalSystemSettingsControl<ProjectSettings>> entry : myProjectControls.entrySet()) {
      ProjectSettings copy = (ProjectSettings)entry.getKey().clone();
      if (!entry.getValue().validate(copy)) return;
      entry.getValue().apply(copy);
      projectSettings.add(copy);
    }
    if (mySystemControl != null) {
      if (!mySystemControl.validate(settings)) return;
      mySystemControl.apply(settings);
    }
    settings.setLinkedProjectsSettings(projectSettings);
  }

  @Override public void reset() {
    for (ExternalSystemSettingsControl<ProjectSettings> control : myProjectControls.values()) control.reset();
    if (mySystemControl != null) mySystemControl.reset();
  }

  @Override public void disposeUIResources() {
    for (ExternalSystemSettingsControl<ProjectSettings> control : myProjectControls.values()) control.disposeUIResources();
    if (mySystemControl != null) mySystemControl.disposeUIResources();
    myProjectControls.clear();
    mySystemControl = null;
    myComponent = null;
  }
}
