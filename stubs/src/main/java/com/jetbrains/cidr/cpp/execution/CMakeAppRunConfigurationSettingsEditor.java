// Stand-in for the CMake engine's CMakeAppRunConfigurationSettingsEditor: the form of a CMake application run
// configuration: its program parameters and working folder.
package com.jetbrains.cidr.cpp.execution;

import com.intellij.execution.ui.CommonProgramParametersPanel;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.util.ui.GridBag;

import java.awt.GridBagLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class CMakeAppRunConfigurationSettingsEditor extends SettingsEditor<CMakeAppRunConfiguration> {
  protected final Project myProject;
  protected final CMakeBuildConfigurationHelper myConfigHelper;
  protected CommonProgramParametersPanel myCommonProgramParameters;

  public CMakeAppRunConfigurationSettingsEditor(Project project, CMakeBuildConfigurationHelper configHelper, boolean showBuildTarget) {
    myProject = project;
    myConfigHelper = configHelper;
  }

  @Override protected JComponent createEditor() {
    JPanel panel = new JPanel(new GridBagLayout());
    createEditorInner(panel, new GridBag());
    return panel;
  }

  protected void createEditorInner(JPanel panel, GridBag g) {
    myCommonProgramParameters = createProgramParametersPanel();
    panel.add(myCommonProgramParameters, g.nextLine().coverLine());
  }

  protected CommonProgramParametersPanel createProgramParametersPanel() { return new CommonProgramParametersPanel(); }

  @Override protected void resetEditorFrom(CMakeAppRunConfiguration configuration) {
    myCommonProgramParameters.setProgramParameters(configuration.getProgramParameters());
    myCommonProgramParameters.setWorkingDirectory(configuration.getWorkingDirectory());
  }

  @Override protected void applyEditorTo(CMakeAppRunConfiguration configuration) throws ConfigurationException {
    configuration.setProgramParameters(myCommonProgramParameters.getProgramParameters());
    configuration.setWorkingDirectory(myCommonProgramParameters.getWorkingDirectory());
  }
}
