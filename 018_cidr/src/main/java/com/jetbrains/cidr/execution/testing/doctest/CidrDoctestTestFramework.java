/*
 * Teaches the shared scope-element test framework how doctest tests appear in C and C++ code. The
 * constructor lists the PSI element kinds that can hold tests. Macro calls are matched against the
 * doctest test macro names, while namespaces, structs and global declarators are checked with the
 * base standardProbe. Scope elements come from the test index for a whole file, from a single test
 * holder, from a file-level pattern, or virtually from suite and test names reported with source
 * doctest. Path and pattern work is delegated to the generator in CidrDoctestTestElements.
 */
package com.jetbrains.cidr.execution.testing.doctest;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.Function;
import com.jetbrains.cidr.execution.testing.CidrTestFrameworkVersion;
import com.jetbrains.cidr.execution.testing.CidrTestIndexProvider;
import com.jetbrains.cidr.execution.testing.CidrTestScopeElement;
import com.jetbrains.cidr.execution.testing.CidrTestScopeElementImpl;
import com.jetbrains.cidr.execution.testing.CidrTestWithScopeElementsAndGeneratorFramework;
import com.jetbrains.cidr.lang.psi.OCCppNamespace;
import com.jetbrains.cidr.lang.psi.OCDeclarator;
import com.jetbrains.cidr.lang.psi.OCFunctionDefinition;
import com.jetbrains.cidr.lang.psi.OCMacroCall;
import com.jetbrains.cidr.lang.psi.OCStruct;
import com.jetbrains.cidr.lang.symbols.OCSymbol;
import com.jetbrains.cidr.lang.symbols.OCSymbolKind;

import java.util.Map;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Framework singleton class responsible for handling any doctest-related operations.
 */
public final class CidrDoctestTestFramework extends CidrTestWithScopeElementsAndGeneratorFramework {
  public static CidrDoctestTestFramework getInstance() {
    return getInstance(CidrDoctestTestFramework.class);
  }

  public CidrDoctestTestFramework() {
    super("doctest Test", new Class[]{
      OCMacroCall.class,
      OCCppNamespace.class,
      OCStruct.class,
      OCDeclarator.class,
      OCFunctionDefinition.class});
  }

  @Override
  protected @NotNull CidrTestFrameworkVersion createFrameworkVersionDirectly(@NotNull PsiFile file) {
    //noinspection DataFlowIssue
    return getFrameworkVersionUsingImportedMacro(file, "DOCTEST_TEST_CASE");
  }

  @Override
  public @NotNull String getPatternSeparatorInCommandLine() {
    return CidrDoctestTestConstants.COMMAND_LINE_PATTERN_SEPARATOR;
  }

  @Contract("null, null, _ -> false")
  @Override
  public boolean isTestGlobalVar(@Nullable OCSymbol symbol, @Nullable PsiElement element, @NotNull Project project) {
    // Each probe passes the PSI class and symbol kind to match against; per the contract, a null
    // symbol together with a null element returns false.
    return standardProbe(symbol, element, OCDeclarator.class, project, OCSymbolKind.GLOBAL_VARIABLE);
  }

  @Contract("null, null, _ -> false")
  @Override
  public boolean isTestClassOrStruct(@Nullable OCSymbol symbol, @Nullable PsiElement element, @NotNull Project project) {
    return standardProbe(symbol, element, OCStruct.class, project, OCSymbolKind.STRUCT);
  }

  @Contract("null, null, _ -> false")
  @Override
  public boolean isTestNamespace(@Nullable OCSymbol symbol, @Nullable PsiElement element, @NotNull Project project) {
    return standardProbe(symbol, element, OCCppNamespace.class, project, OCSymbolKind.NAMESPACE);
  }

  @Override
  public @NonNls @NotNull String getProtocolPrefix() {
    return "doctest://";
  }

  @Override
  protected @Nullable CidrTestScopeElement extractTest(@NotNull PsiElement element) {
    return getTestObjectFromTestHolder(element, CidrDoctestTestConstants.DOCTEST_TEST_MACRO_NAMES);
  }

  @Override
  protected @Nullable CidrTestScopeElement createFileTestObjectIfPossible(@NotNull PsiFile file) {
    // The file pattern is the file name with command characters escaped and wrapped as [#*name],
    // for example main.cpp gives [#*main.cpp] when nothing needs escaping. The pattern is supplied
    // lazily through a supplier.
    return CidrTestScopeElementImpl.createTestScopeElementForFile(file, () -> "[#*" + CidrDoctestTestLinker.escapeCommandChars(file.getVirtualFile().getName()) + "]");
  }

  @Override
  public @Nullable CidrTestScopeElement generateVirtualTestScopeElement(String suitePath, String testPath, @NotNull String testSource) {
    // Only elements reported with source doctest are rebuilt; any other source yields null.
    return "doctest".equals(testSource) ? CidrDoctestTestElements.createTestScopeElementForSuiteAndTest(suitePath, testPath) : null;
  }

  @Override
  protected @NotNull Map<String, CidrTestScopeElement> createTestObjectsDirectly(@NotNull PsiFile file) {
    //noinspection ConstantConditions
    return CidrTestIndexProvider.INSTANCE.gatherTestLinks(file, "doctest");
  }

  @Override
  public @NotNull Function<CidrTestScopeElementImpl, CidrTestScopeElementImpl.AbstractPropertiesGenerator> getGenerator() {
    return CidrDoctestTestElements.getGenerator();
  }
}
