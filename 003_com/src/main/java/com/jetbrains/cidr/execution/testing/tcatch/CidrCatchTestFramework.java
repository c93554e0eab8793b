package com.jetbrains.cidr.execution.testing.tcatch;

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
import com.jetbrains.cidr.lang.psi.OCMacroCall;
import com.jetbrains.cidr.lang.symbols.OCSymbol;
import com.jetbrains.cidr.lang.symbols.OCSymbolKind;

import java.util.Map;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CidrCatchTestFramework extends CidrTestWithScopeElementsAndGeneratorFramework {
  public static CidrCatchTestFramework getInstance() {
    return getInstance(CidrCatchTestFramework.class);
  }

  public CidrCatchTestFramework() {
    // The PSI classes given here are macro calls, declarators and function definitions, which the
    // base framework treats as possible test holders.
    super("Catch Test", OCMacroCall.class, OCDeclarator.class, OCFunctionDefinition.class);
  }

  @Override
  @NotNull
  protected Map<String, CidrTestScopeElement> createTestObjectsDirectly(@NotNull PsiFile file) {
    return CidrTestIndexProvider.INSTANCE.gatherTestLinks(file, "catch");
  }

  @Override
  @NotNull
  protected CidrTestFrameworkVersion createFrameworkVersionDirectly(@NotNull PsiFile file) {
    return getFrameworkVersionUsingImportedMacro(file, "INTERNAL_CATCH_TEST");
  }

  @NotNull
  @Override
  public String getPatternSeparatorInCommandLine() {
    // When several test patterns go on one command line, they are joined with commas.
    return ",";
  }

  @Contract("null, null, _ -> false")
  @Override
  public boolean isTestMethodOrFunction(@Nullable OCSymbol symbol, @Nullable PsiElement element, @NotNull Project project) {
    // A symbol or element counts as a test only when it is a function definition or a function
    // declaration symbol. As the contract states, the result is false when both are null.
    return standardProbe(symbol, element, OCFunctionDefinition.class, project, OCSymbolKind.FUNCTION_DECLARATION);
  }

  @Nullable
  @Override
  public CidrTestScopeElement generateVirtualTestScopeElement(String suitePath, String testPath, @NotNull String testSource) {
    // Only elements whose source is "catch" get a virtual scope element. Every other source gives
    // null, so entries that belong to other frameworks are ignored.
    return "catch".equals(testSource)
           ? CidrTestScopeElementImpl.createTestScopeElementForSuiteAndTest(suitePath, testPath, getGenerator())
           : null;
  }

  @NotNull
  @NonNls
  @Override
  public String getProtocolPrefix() {
    return "catch://";
  }

  @Nullable
  @Override
  protected CidrTestScopeElement extractTest(@NotNull PsiElement element) {
    // An element is a test when it sits inside one of the Catch test macros listed in
    // CidrCatchTestConstants.
    return getTestObjectFromTestHolder(element, CidrCatchTestConstants.CATCH_TEST_MACRO_NAMES);
  }

  @Nullable
  @Override
  protected CidrTestScopeElement createFileTestObjectIfPossible(@NotNull PsiFile file) {
    return CidrTestScopeElementImpl.createTestScopeElementForFile(file, () -> {
      String name = file.getVirtualFile().getNameWithoutExtension();
      // The file's test object runs by the file-name tag. For example, "math_test.cpp" gives the
      // pattern "[#math_test]".
      return "[#" + name + "]";
    });
  }

  @NotNull
  @Override
  public Function<CidrTestScopeElementImpl, CidrTestScopeElementImpl.AbstractPropertiesGenerator> getGenerator() {
    return CidrCatchTestElements.getGenerator();
  }

  @NotNull
  @Override
  protected String getTestUrl(@NotNull CidrTestScopeElement element) {
    return getProtocolPrefix() + CidrCatchTestLinker.getLocationWrapperIfNeed(element.getTestPath());
  }
}
