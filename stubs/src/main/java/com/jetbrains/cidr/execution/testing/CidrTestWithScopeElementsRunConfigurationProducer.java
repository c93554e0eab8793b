// Stand-in for the C/C++ engine's CidrTestWithScopeElementsRunConfigurationProducer: makes a test run configuration
// for the test that a framework's language support finds at a place in the code.
package com.jetbrains.cidr.execution.testing;

import com.intellij.execution.actions.ConfigurationContext;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.jetbrains.cidr.execution.CidrTargetRunConfigurationBinder;

import java.util.List;

public abstract class CidrTestWithScopeElementsRunConfigurationProducer<BC, T, C extends RunConfiguration, O extends CidrTestScopeElement>
  extends CidrTestRunConfigurationBaseProducer<BC, T, C, O> {
  protected final CidrTestLanguageSupport myLanguageSupport;

  protected CidrTestWithScopeElementsRunConfigurationProducer(CidrTargetRunConfigurationBinder<BC, T, ? super C> binder,
                                                              CidrTestLanguageSupport languageSupport) {
    super(binder);
    myLanguageSupport = languageSupport;
  }

  @Override protected PsiElement getElement(O testObj) { return testObj.getElement(); }

  @Override protected O determineScope(List<O> objects) { return foldScope(objects); }

  @Override protected O determineScope(O object) { return object; }

  /** The test found at the context's place by the framework behind the language support, when it has one. */
  @Override
  @SuppressWarnings("unchecked")
  protected List<O> findTestObjects(ConfigurationContext context) {
    PsiElement element = context.getPsiLocation();
    if (element == null || !(myLanguageSupport instanceof CidrTestFrameworkLanguageSupport support)) return List.of();
    CidrTestScopeElement test = support.getFramework().findTestObject(element);
    return test == null ? List.of() : List.of((O)test);
  }

  @Override public String getPatternSeparatorInCommandLine() { return myLanguageSupport.getPatternSeparatorInCommandLine(); }

  @Override public GlobalSearchScope getProjectSourcesScope(Project project) { return GlobalSearchScope.projectScope(project); }
}
