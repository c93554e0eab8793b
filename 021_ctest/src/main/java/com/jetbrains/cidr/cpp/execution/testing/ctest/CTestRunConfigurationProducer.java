package com.jetbrains.cidr.cpp.execution.testing.ctest;

import com.intellij.execution.Location;
import com.intellij.execution.actions.ConfigurationContext;
import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.cidr.cpp.cmake.model.CMakeConfiguration;
import com.jetbrains.cidr.cpp.cmake.model.CMakeTarget;
import com.jetbrains.cidr.cpp.execution.CMakeAppRunConfiguration;
import com.jetbrains.cidr.cpp.execution.CMakeTargetRunConfigurationBinder;
import com.jetbrains.cidr.execution.testing.CidrTestLocation;
import com.jetbrains.cidr.execution.testing.CidrTestRunConfigurationBaseProducer;
import com.jetbrains.cidr.execution.testing.CidrTestScopeElement;
import com.jetbrains.cidr.execution.testing.CidrTestScopeElementForCacheImpl;
import com.jetbrains.cmake.psi.CMakeFile;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CTestRunConfigurationProducer
  extends CidrTestRunConfigurationBaseProducer<CMakeConfiguration, CMakeTarget, CMakeAppRunConfiguration, CidrTestScopeElement> {

  public CTestRunConfigurationProducer() {
    super(CMakeTargetRunConfigurationBinder.INSTANCE);
  }

  @Override
  public @NotNull ConfigurationFactory getConfigurationFactory() {
    return CTestAppRunConfigurationType.getInstance().getFactory();
  }

  @Contract(pure = true)
  @Override
  protected @NotNull PsiElement getElement(@NotNull CidrTestScopeElement testObj) {
    return testObj.getElement();
  }

  @Override
  protected @Nullable CidrTestScopeElement determineScope(@NotNull List<CidrTestScopeElement> objects) {
    return foldScope(objects);
  }

  @Override
  protected @Nullable CidrTestScopeElement determineScope(@NotNull CidrTestScopeElement object) {
    return object;
  }

  @Override
  protected @NotNull List<CidrTestScopeElement> findTestObjects(@NotNull ConfigurationContext context) {
    // mapNotNull drops locations outside a CMake file and locations where findTestObject returns
    // null, so the resulting list may be empty.
    return ContainerUtil.mapNotNull(getLocations(context),
                                    location -> (containingFileCanUseFramework(location.getPsiElement()))
                                                ? findTestObject(location)
                                                : null);
  }

  @Contract(pure = true)
  private static boolean containingFileCanUseFramework(@NotNull PsiElement element) {
    return element.getContainingFile() instanceof CMakeFile;
  }

  private @Nullable CidrTestScopeElement findTestObject(@NotNull Location location) {
    if (location instanceof CidrTestLocation && "ctest://".equals(((CidrTestLocation)location).getProtocolPrefix())) {
      return ((CidrTestLocation)location).getTestScopeElement();
    }
    final PsiElement element = location.getPsiElement();
    final Collection<CidrCTestProjectTestInfo> tests = element.getProject().getService(CidrCTestProjectState.class)
      .getTestsAtLocation(element);
    // Returning null lets mapNotNull in findTestObjects discard a location that has no recorded
    // tests.
    if (tests.isEmpty()) return null;
    // Each test recorded at this element becomes one cache element, anchored at the element's file
    // and text offset and named after the test. For example, two add_test calls that resolve to
    // the same place give two elements, which foldScope merges into one scope.
    return foldScope(ContainerUtil.map(tests,
                                       test -> new CidrTestScopeElementForCacheImpl(element.getContainingFile(), element.getTextOffset(),
                                                                                    null, test.getTestName(), CTestUtil.GENERATOR)));
  }

  @Override
  public @NotNull String getPatternSeparatorInCommandLine() {
    // Test patterns for several selected tests are joined with this separator when they are passed
    // on the command line.
    return ",";
  }

  @Override
  public @NotNull GlobalSearchScope getProjectSourcesScope(@NotNull Project project) {
    return GlobalSearchScope.projectScope(project);
  }
}
