// Stand-in for CLion's native application run configuration type: configurations of build targets of any build
// system, each told by the compound configuration context (registered at com.intellij.clion.compoundConfigurationContext)
// whose targets hold its target.
package com.jetbrains.cidr.cpp.execution.compound;

import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.ConfigurationType;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.IconLoader;
import com.jetbrains.cidr.cpp.execution.CLionRunConfiguration;
import com.jetbrains.cidr.execution.BuildTargetAndConfigurationData;
import com.jetbrains.cidr.execution.CidrBuildConfiguration;
import com.jetbrains.cidr.execution.CidrBuildTarget;
import com.jetbrains.cidr.execution.CidrExecutableDataHolder;
import com.jetbrains.cidr.execution.ExecutableData;
import stubs.host.Host;

import javax.swing.Icon;

public final class CidrCompoundRunConfigurationType implements ConfigurationType {
  public static final String ID = "CLionNativeAppRunConfigurationType";
  public static final String CONTEXT_EP_NAME = "com.intellij.clion.compoundConfigurationContext";

  private final ConfigurationFactory myFactory = new ConfigurationFactory(this) {
    @Override public RunConfiguration createTemplateConfiguration(Project project) { return new Configuration(project, this); }
  };

  @Override public String getId() { return ID; }

  @Override public String getDisplayName() { return "C/C++ Application"; }

  @Override public String getConfigurationTypeDescription() { return "A program built by a target of the project's build"; }

  @Override public Icon getIcon() { return IconLoader.getIcon("/runConfigurations/application.svg", CidrCompoundRunConfigurationType.class); }

  @Override public ConfigurationFactory[] getConfigurationFactories() { return new ConfigurationFactory[]{myFactory}; }

  /** A run configuration of a build target and the program it runs. */
  public static final class Configuration
    implements CidrCompoundRunConfiguration, CLionRunConfiguration<CidrBuildConfiguration, CidrBuildTarget<CidrBuildConfiguration>>,
               CidrExecutableDataHolder {
    private final Project myProject;
    private final ConfigurationFactory myFactory;
    private String myName = "";
    private BuildTargetAndConfigurationData myTargetAndConfigurationData;
    private ExecutableData myExecutableData;

    Configuration(Project project, ConfigurationFactory factory) {
      myProject = project;
      myFactory = factory;
    }

    @Override public ConfigurationFactory getFactory() { return myFactory; }

    @Override public Project getProject() { return myProject; }

    @Override public String getName() { return myName; }

    @Override public void setName(String name) { myName = name; }

    @Override public BuildTargetAndConfigurationData getTargetAndConfigurationData() { return myTargetAndConfigurationData; }

    @Override public void setTargetAndConfigurationData(BuildTargetAndConfigurationData data) { myTargetAndConfigurationData = data; }

    @Override public ExecutableData getExecutableData() { return myExecutableData; }

    public void setExecutableData(ExecutableData data) { myExecutableData = data; }

    /** The context whose build targets hold this configuration's target. */
    @Override public CidrCompoundConfigurationContext getContext() {
      String target = myTargetAndConfigurationData == null ? null : myTargetAndConfigurationData.target;
      if (target == null) return null;
      for (CidrCompoundConfigurationContextBase context : Host.<CidrCompoundConfigurationContextBase>extensions(CONTEXT_EP_NAME, myProject)) {
        if (context.getHelper(myProject).findTarget(target) != null) return context;
      }
      return null;
    }
  }
}
