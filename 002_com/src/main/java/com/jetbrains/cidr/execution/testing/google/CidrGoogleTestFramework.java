/*
 * Plugs Google Test into the scope-element test framework. The base class is given four PSI
 * element kinds: macro calls, structs, function definitions and declarators. Test objects come
 * either from the index under the "gtest" source tag or from virtual elements built from suite and
 * test paths. Both paths build elements and property generators through CidrGoogleTestElements, so
 * they produce the same element shape. Callers obtain the shared instance through getInstance.
 */
package com.jetbrains.cidr.execution.testing.google;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.Function;
import com.jetbrains.cidr.execution.testing.CidrTestFrameworkVersion;
import com.jetbrains.cidr.execution.testing.CidrTestIndexProvider;
import com.jetbrains.cidr.execution.testing.CidrTestScopeElement;
import com.jetbrains.cidr.execution.testing.CidrTestScopeElementImpl;
import com.jetbrains.cidr.execution.testing.CidrTestWithScopeElementsAndGeneratorFramework;
import com.jetbrains.cidr.lang.psi.OCDeclarator;
import com.jetbrains.cidr.lang.psi.OCFunctionDeclaration;
import com.jetbrains.cidr.lang.psi.OCFunctionDefinition;
import com.jetbrains.cidr.lang.psi.OCMacroCall;
import com.jetbrains.cidr.lang.psi.OCStruct;
import com.jetbrains.cidr.lang.symbols.OCSymbol;
import com.jetbrains.cidr.lang.symbols.OCSymbolKind;

import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CidrGoogleTestFramework extends CidrTestWithScopeElementsAndGeneratorFramework {
  /**
   * Symbol kinds that the constructor stores as the declarator kinds: global variables, their
   * predeclarations and typedefs.
   */
  private static final OCSymbolKind[] DECL_KINDS =
      {OCSymbolKind.GLOBAL_VARIABLE, OCSymbolKind.GLOBAL_VARIABLE_PREDECLARATION, OCSymbolKind.TYPEDEF};

  @NotNull
  @Override
  protected CidrTestFrameworkVersion createFrameworkVersionDirectly(@NotNull PsiFile file) {
    // Version detection is keyed on the GTEST_TEST macro as it is imported into the file.
    return getFrameworkVersionUsingImportedMacro(file, "GTEST_TEST");
  }

  public boolean isTestMacroCandidate(@NotNull PsiElement element, @NotNull Set<String> testMacroNames) {
    // Only macro calls outside any function declaration qualify, so a macro invoked inside a
    // function is rejected; the set of macro names plays no part in this check.
    return (element instanceof OCMacroCall) &&
           PsiTreeUtil.getParentOfType(element, OCFunctionDeclaration.class) == null;
  }

  @NotNull
  @Override
  public String getPatternSeparatorInCommandLine() {
    // A colon matches the separator that Google Test's --gtest_filter flag expects between
    // patterns.
    return ":";
  }

  @NonNls
  @NotNull
  @Override
  public String getProtocolPrefix() {
    return "gtest://";
  }

  public CidrGoogleTestFramework() {
    super("Google Test", new Class[]{OCMacroCall.class, OCStruct.class, OCFunctionDefinition.class, OCDeclarator.class});

    // This must follow the super call, and it overwrites the inherited field with the Google Test
    // kinds.
    myDeclaratorKinds = DECL_KINDS;
  }

  public static CidrGoogleTestFramework getInstance() {
    return getInstance(CidrGoogleTestFramework.class);
  }

  @Nullable
  @Override
  protected CidrTestScopeElement extractTest(@NotNull PsiElement element) {
    // A test object is recognised only through the macro names listed in CidrGoogleTestConstants.
    return getTestObjectFromTestHolder(element, CidrGoogleTestConstants.GOOGLE_TEST_MACRO_NAMES);
  }

  @Override
  @Contract("null, null, _ -> false")
  public boolean isTestClassOrStruct(@Nullable OCSymbol symbol, @Nullable PsiElement element, @NotNull Project project) {
    // Classes are probed as OCStruct elements with STRUCT symbols, while the method probe below
    // uses OCFunctionDefinition elements with FUNCTION_DECLARATION symbols.
    return standardProbe(symbol, element, OCStruct.class, project, new OCSymbolKind[]{OCSymbolKind.STRUCT});
  }

  @Override
  @Contract("null, null, _ -> false")
  public boolean isTestMethodOrFunction(@Nullable OCSymbol symbol, @Nullable PsiElement element, @NotNull Project project) {
    return standardProbe(symbol, element, OCFunctionDefinition.class, project, new OCSymbolKind[]{OCSymbolKind.FUNCTION_DECLARATION});
  }

  @Override
  public @Nullable CidrTestScopeElement generateVirtualTestScopeElement(String suitePath, String testPath,
                                                                        @NotNull String testSource) {
    // Only the "gtest" source tag yields an element; it is the same tag used for index lookups in
    // createTestObjectsDirectly. Any other source returns null.
    return "gtest".equals(testSource) ?
           CidrGoogleTestElements.createTestScopeElementForSuiteAndTest(suitePath, testPath) :
           null;
  }

  @NotNull
  @Override
  protected Map<String, CidrTestScopeElement> createTestObjectsDirectly(@NotNull PsiFile file) {
    // Gathering is keyed by the "gtest" tag, which generateVirtualTestScopeElement also checks.
    return CidrTestIndexProvider.INSTANCE.gatherTestLinks(file, "gtest");
  }

  @Override
  public @NotNull CidrTestScopeElement createTestScopeElementForSuiteAndTest(@Nullable String suiteName, @Nullable String testName) {
    return CidrGoogleTestElements.createTestScopeElementForSuiteAndTest(suiteName, testName);
  }

  @Override
  public @NotNull Function<CidrTestScopeElementImpl, CidrTestScopeElementImpl.AbstractPropertiesGenerator> getGenerator() {
    return CidrGoogleTestElements.getGenerator();
  }
}
