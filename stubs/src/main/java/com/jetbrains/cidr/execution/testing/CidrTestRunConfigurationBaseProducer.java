// Stand-in for the host's CidrTestRunConfigurationBaseProducer: makes a test run configuration for the tests found at
// a place in the code.
package com.jetbrains.cidr.execution.testing;

import com.intellij.execution.Location;
import com.intellij.execution.actions.ConfigurationContext;
import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.jetbrains.cidr.execution.CidrTargetRunConfigurationBinder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class CidrTestRunConfigurationBaseProducer<BC, T, C, O extends CidrTestScopeElement> {
  protected final CidrTargetRunConfigurationBinder<BC, T, ? super C> myBinder;

  protected CidrTestRunConfigurationBaseProducer(CidrTargetRunConfigurationBinder<BC, T, ? super C> binder) { myBinder = binder; }

  public abstract ConfigurationFactory getConfigurationFactory();

  protected abstract PsiElement getElement(O testObj);

  protected abstract O determineScope(List<O> objects);

  protected abstract O determineScope(O object);

  protected abstract List<O> findTestObjects(ConfigurationContext context);

  public abstract String getPatternSeparatorInCommandLine();

  public abstract GlobalSearchScope getProjectSourcesScope(Project project);

  protected List<Location> getLocations(ConfigurationContext context) {
    Location<?> location = context.getLocation();
    return location == null ? Collections.emptyList() : Collections.singletonList(location);
  }

  /** One scope for several: itself when it is one, else a pattern of their test names. */
  @SuppressWarnings("unchecked")
  protected O foldScope(List<O> objects) {
    if (objects.isEmpty()) return null;
    if (objects.size() == 1) return objects.get(0);
    List<String> names = new ArrayList<>();
    for (O o : objects) names.add(o.getTestName());
    return (O)new CidrTestScopeElementImpl(objects.get(0).getElement(), null, String.join(getPatternSeparatorInCommandLine(), names));
  }

  /** A new configuration that runs the tests at the context's place, or null when there are none. */
  public RunConfiguration createConfigurationFromContext(ConfigurationContext context) {
    List<O> objects = findTestObjects(context);
    O scope = objects.size() == 1 ? determineScope(objects.get(0)) : determineScope(objects);
    if (scope == null) return null;
    RunConfiguration configuration = getConfigurationFactory().createTemplateConfiguration(context.getProject());
    configuration.setName(scope.getTestName());
    if (configuration instanceof CidrTestRunConfiguration testConfiguration) {
      CidrTestRunConfigurationData<?> data = testConfiguration.getTestData();
      if (scope instanceof CidrTestScopeElementForCacheImpl cached) {
        cached.getPropertiesGenerator().apply(data);
      }
      else if (scope.getSuiteName() == null && scope.getTestName() == null && scope instanceof CidrTestScopeElementImpl impl &&
               impl.isVirtualPathHolder()) {
        // a scope of no suite or test, such as all tests of a file: the pattern of its path
        data.setTestPattern(impl.getPropertiesGenerator().getPattern());
        data.setTestMode(CidrTestRunConfigurationData.Mode.PATTERN);
      }
      else if (scope.getTestName() != null && scope.getTestName().contains(getPatternSeparatorInCommandLine())) {
        data.setTestName(null);
        data.setTestPattern(scope.getTestName());
        data.setTestMode(CidrTestRunConfigurationData.Mode.PATTERN);
      }
      else {
        data.setTestSuite(scope.getSuiteName());
        data.setTestName(scope.getTestName());
        data.setTestMode(CidrTestRunConfigurationData.Mode.SUITE_TEST);
      }
    }
    return configuration;
  }
}
