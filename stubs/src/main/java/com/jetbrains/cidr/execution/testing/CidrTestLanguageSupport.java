// Stand-in for the C/C++ engine's CidrTestLanguageSupport: what the run configuration editor and producer ask of a
// test framework about the project's tests.
package com.jetbrains.cidr.execution.testing;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;

import java.util.Set;

public interface CidrTestLanguageSupport {
  String getProtocolPrefix();

  String getPatternSeparatorInCommandLine();

  /** True when the project has the test [test] of suite [suite] (either may be null). */
  boolean hasTestElement(Project project, String suite, String test);

  /** The names of the project's suites that [conditionForSuiteName] (when given) accepts. */
  Set<String> collectAllSuiteNames(Project project, Condition<String> conditionForSuiteName);

  Set<String> collectTestsInSuite(Project project, String suiteName);

  /** The scope that tests are looked for in. */
  default com.intellij.psi.search.GlobalSearchScope getProjectSourcesScope(Project project) {
    return com.intellij.psi.search.GlobalSearchScope.projectScope(project);
  }

  /** Whether [file] holds tests of this framework. */
  default boolean isAvailable(com.intellij.psi.PsiFile file) { return false; }

  /** The tests declared in [file]. */
  default java.util.Collection<CidrTestScopeElement> getElementsInFile(com.intellij.psi.PsiFile file) { return java.util.List.of(); }

  /** The scopes that code declares for the test-tree path [findPath]; none is known without a framework. */
  default java.util.Collection<CidrTestScopeElement> findTestScopeElementsSync(String findPath, String configName, String metainfo, Project project,
                                                                              com.intellij.psi.search.GlobalSearchScope scope,
                                                                              com.intellij.util.Function<CidrTestScopeElementImpl, CidrTestScopeElementImpl.AbstractPropertiesGenerator> generator) {
    return java.util.List.of();
  }

  /** Whether the project's tests are still being found. */
  default boolean isIndexing(Project project) { return false; }

  default boolean areSymbolsLoaded(Project project) { return true; }

  /** The test declared at [element] or around it; none is known without a framework. */
  default CidrTestScopeElement findTestObject(com.intellij.psi.PsiElement element) { return null; }

  /** True when the locations of test-tree nodes are looked up among the tests found in the project's files. */
  default boolean usesTestIndexForNavigation() { return false; }

  /** The scope of the test-tree node at [path] (run as [configurationName]); here one without code. */
  default CidrTestScopeElement getTopTestScopeElement(String path, String configurationName, String metainfo, Project project,
                                                      com.intellij.psi.search.GlobalSearchScope scope,
                                                      com.intellij.util.Function<CidrTestScopeElementImpl, CidrTestScopeElementImpl.AbstractPropertiesGenerator> generator) {
    return createTestScopeElementsSync(path, configurationName, metainfo, project, scope, generator);
  }

  /** A scope of [path] that no code declares, run as [configurationName]. */
  default CidrTestScopeElement createTestScopeElementsSync(String path, String configurationName, String metainfo, Project project,
                                                           com.intellij.psi.search.GlobalSearchScope scope,
                                                           com.intellij.util.Function<CidrTestScopeElementImpl, CidrTestScopeElementImpl.AbstractPropertiesGenerator> generator) {
    return CidrTestScopeElementImpl.createTestScopeElementForVirtualTestPath(path, configurationName, () -> null, generator);
  }

  /** Runs a location lookup of [project]; the host has the project's files at hand at once. */
  @SuppressWarnings("rawtypes")
  default java.util.List<com.intellij.execution.Location> getLocationSafe(Project project,
                                                                       com.intellij.openapi.util.Computable<java.util.List<com.intellij.execution.Location>> lookup) {
    return lookup.compute();
  }

  default com.intellij.openapi.util.ModificationTracker getLocationCacheModificationTracker(Project project) {
    return com.intellij.openapi.util.ModificationTracker.EVER_CHANGED;
  }
}
