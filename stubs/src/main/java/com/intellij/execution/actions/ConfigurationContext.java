// Stand-in for the host platform's ConfigurationContext: the place a run configuration is asked for.
package com.intellij.execution.actions;

import com.intellij.execution.Location;
import com.intellij.execution.PsiLocation;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

public class ConfigurationContext {
  private final Location<?> myLocation;
  private final DataContext myDataContext;

  public ConfigurationContext(PsiElement element) { this(new PsiLocation<>(element)); }

  public ConfigurationContext(Location<?> location) { this(location, DataContext.EMPTY_CONTEXT); }

  private ConfigurationContext(Location<?> location, DataContext dataContext) {
    myLocation = location;
    myDataContext = dataContext;
  }

  /** The context of [dataContext]: its location, else its PSI element or file. */
  public static ConfigurationContext getFromContext(DataContext dataContext, String place) {
    Location<?> location = Location.DATA_KEY.getData(dataContext);
    if (location == null) {
      PsiElement element = CommonDataKeys.PSI_ELEMENT.getData(dataContext);
      if (element == null) element = CommonDataKeys.PSI_FILE.getData(dataContext);
      if (element != null) location = new PsiLocation<>(element);
    }
    return new ConfigurationContext(location, dataContext);
  }

  public Location<?> getLocation() { return myLocation; }

  public PsiElement getPsiLocation() { return myLocation == null ? null : myLocation.getPsiElement(); }

  public DataContext getDataContext() { return myDataContext; }

  public Project getProject() {
    Project project = CommonDataKeys.PROJECT.getData(myDataContext);
    return project != null || myLocation == null ? project : myLocation.getProject();
  }

  /** The run manager's configuration that a registered producer finds to stand for this context, or null. */
  public RunnerAndConfigurationSettings findExisting() {
    if (myLocation == null) return null;
    for (RunConfigurationProducer<?> producer : RunConfigurationProducer.getProducers()) {
      RunnerAndConfigurationSettings settings = producer.findExistingConfiguration(this);
      if (settings != null) return settings;
    }
    return null;
  }
}
