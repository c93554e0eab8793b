package com.jetbrains.cidr.execution.testing.boost;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.Function;
import com.jetbrains.cidr.execution.testing.CidrTestFrameworkVersion;
import com.jetbrains.cidr.execution.testing.CidrTestIndexProvider;
import com.jetbrains.cidr.execution.testing.CidrTestScopeElement;
import com.jetbrains.cidr.execution.testing.CidrTestScopeElementImpl;
import com.jetbrains.cidr.execution.testing.CidrTestWithScopeElementsAndGeneratorFramework;
import com.jetbrains.cidr.lang.psi.OCDeclarator;
import com.jetbrains.cidr.lang.psi.OCFunctionDefinition;
import com.jetbrains.cidr.lang.psi.OCStruct;
import com.jetbrains.cidr.lang.symbols.OCSymbol;
import com.jetbrains.cidr.lang.symbols.OCSymbolKind;

import java.util.Map;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Boost.Test: its tests are the registrar variables that its macros declare, found by the test index under the
 * "boost" protocol; several run patterns are joined by ":" as --run_test takes them.
 */
public final class CidrBoostTestFramework extends CidrTestWithScopeElementsAndGeneratorFramework {
  @NonNls static final String PROTOCOL = "boost";

  public CidrBoostTestFramework() {
    super("Boost Test", new Class[]{OCDeclarator.class, OCStruct.class, OCFunctionDefinition.class});
    myDeclaratorKinds = new OCSymbolKind[]{OCSymbolKind.GLOBAL_VARIABLE};
  }

  public static CidrBoostTestFramework getInstance() {
    return getInstance(CidrBoostTestFramework.class);
  }

  @Override
  protected @NotNull CidrTestFrameworkVersion createFrameworkVersionDirectly(@NotNull PsiFile file) {
    return getFrameworkVersionUsingImportedMacro(file, "BOOST_AUTO_TEST_CASE");
  }

  @Override
  public @NotNull String getPatternSeparatorInCommandLine() {
    return ":";
  }

  @Override
  public @NonNls @NotNull String getProtocolPrefix() {
    return CidrBoostTestLocationProvider.PROTOCOL_PREFIX;
  }

  @Override
  protected @Nullable CidrTestScopeElement extractTest(@NotNull PsiElement element) {
    return getTestObjectFromTestHolder(element, CidrBoostTestConstants.BOOST_TEST_MACRO_NAMES);
  }

  @Override
  public boolean isTestClassOrStruct(@Nullable OCSymbol symbol, @Nullable PsiElement element, @NotNull Project project) {
    return standardProbe(symbol, element, OCStruct.class, project, new OCSymbolKind[]{OCSymbolKind.STRUCT});
  }

  @Override
  public boolean isTestMethodOrFunction(@Nullable OCSymbol symbol, @Nullable PsiElement element, @NotNull Project project) {
    return standardProbe(symbol, element, OCFunctionDefinition.class, project, new OCSymbolKind[]{OCSymbolKind.FUNCTION_DECLARATION});
  }

  @Override
  public @Nullable CidrTestScopeElement generateVirtualTestScopeElement(String suitePath, String testPath, @NotNull String testSource) {
    return PROTOCOL.equals(testSource) ? CidrBoostTestElements.createTestScopeElementForSuiteAndTest(suitePath, testPath) : null;
  }

  @Override
  protected @NotNull Map<String, CidrTestScopeElement> createTestObjectsDirectly(@NotNull PsiFile file) {
    return CidrTestIndexProvider.INSTANCE.gatherTestLinks(file, PROTOCOL);
  }

  @Override
  public @NotNull CidrTestScopeElement createTestScopeElementForSuiteAndTest(@Nullable String suiteName, @Nullable String testName) {
    return CidrBoostTestElements.createTestScopeElementForSuiteAndTest(suiteName, testName);
  }

  @Override
  public @NotNull Function<CidrTestScopeElementImpl, CidrTestScopeElementImpl.AbstractPropertiesGenerator> getGenerator() {
    return CidrBoostTestElements.getGenerator();
  }
}
