// Stand-in for the host's CidrTestRunConfigurationBaseProducer: the run configuration producer that makes a test run
// configuration for the tests found at a place in the code, bound to the target that builds the place's file.
package com.jetbrains.cidr.execution.testing;

import com.intellij.execution.Location;
import com.intellij.execution.actions.ConfigurationContext;
import com.intellij.execution.actions.RunConfigurationProducer;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.jetbrains.cidr.execution.CidrTargetRunConfigurationBinder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class CidrTestRunConfigurationBaseProducer<BC, T, C extends RunConfiguration, O extends CidrTestScopeElement>
  extends RunConfigurationProducer<C> {
  protected final CidrTargetRunConfigurationBinder<BC, T, ? super C> myBinder;

  protected CidrTestRunConfigurationBaseProducer(CidrTargetRunConfigurationBinder<BC, T, ? super C> binder) { myBinder = binder; }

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

  private O scope(ConfigurationContext context) {
    List<O> objects = findTestObjects(context);
    return objects.size() == 1 ? determineScope(objects.get(0)) : determineScope(objects);
  }

  /** A configuration is named after its tests, or after their file when they are all of a file. */
  private String name(O scope) { return scope.getTestName() != null ? scope.getTestName() : getElement(scope).getContainingFile().getName(); }

  /** Sets [configuration] up to run the tests at the context's place, bound to the target that builds the place's file;
   *  false when there are none. */
  @Override
  protected boolean setupConfigurationFromContext(C configuration, ConfigurationContext context, Ref<PsiElement> sourceElement) {
    O scope = scope(context);
    if (scope == null) return false;
    configuration.setName(name(scope));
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
    com.intellij.openapi.vfs.VirtualFile file = context.getPsiLocation().getContainingFile().getVirtualFile();
    if (file != null) myBinder.bindToFile(configuration, new java.io.File(file.getPath()));
    return true;
  }

  /** True when [configuration] has the name of one made for the tests at the context's place. */
  @Override
  public boolean isConfigurationFromContext(C configuration, ConfigurationContext context) {
    O scope = scope(context);
    return scope != null && name(scope).equals(configuration.getName());
  }
}
