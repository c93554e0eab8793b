// Stand-in for the C/C++ engine's CidrTestWithScopeElementsAndGeneratorFramework: a test framework whose tests are
// found in the project's C/C++ files as scope elements, each with a properties generator.
package com.jetbrains.cidr.execution.testing;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.Function;
import com.jetbrains.cidr.lang.psi.OCMacroCall;
import com.jetbrains.cidr.lang.symbols.OCSymbol;
import com.jetbrains.cidr.lang.symbols.OCSymbolKind;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

public abstract class CidrTestWithScopeElementsAndGeneratorFramework extends CidrTestFrameworkBase {
  private static final Set<String> SOURCE_EXTENSIONS = Set.of("c", "cc", "cpp", "cxx", "c++", "h", "hh", "hpp", "hxx");
  private final Class<?>[] myTestHolderClasses;
  /** The symbol kinds of declarators that can hold tests. */
  protected OCSymbolKind[] myDeclaratorKinds = new OCSymbolKind[0];

  protected CidrTestWithScopeElementsAndGeneratorFramework(String name, Class<?>... testHolderClasses) {
    super(name);
    myTestHolderClasses = testHolderClasses;
  }

  /** True when [element] is a macro call that may declare a test. */
  public boolean isTestMacroCandidate(PsiElement element, Set<String> testMacroNames) {
    return element instanceof OCMacroCall call && testMacroNames.contains(call.getMacroName());
  }

  /** The test that [element] declares, or null. */
  protected abstract CidrTestScopeElement extractTest(PsiElement element);

  /** The test of the file's tests whose declaration is [holder], when [holder] is of a class that holds tests. */
  protected CidrTestScopeElement getTestObjectFromTestHolder(PsiElement holder, Collection<String> testMacroNames) {
    boolean holderClass = false;
    for (Class<?> c : myTestHolderClasses) holderClass |= c.isInstance(holder);
    if (!holderClass) return null;
    if (holder instanceof OCMacroCall call &&
        !(isTestMacroCandidate(holder, new HashSet<>(testMacroNames)) && testMacroNames.contains(call.getMacroName()))) {
      return null;
    }
    PsiFile file = holder.getContainingFile();
    if (file == null) return null;
    for (CidrTestScopeElement test : createTestObjects(file).values()) {
      if (test.getElement() == holder) return test;
    }
    return null;
  }

  /** The test declared at [element] or around it. */
  public CidrTestScopeElement findTestObject(PsiElement element) {
    for (PsiElement e = element; e != null && !(e instanceof PsiFile); e = e.getParent()) {
      CidrTestScopeElement test = extractTest(e);
      if (test != null) return test;
    }
    return element instanceof PsiFile file ? createFileTestObjectIfPossible(file) : null;
  }

  /** The scope of all tests of [file], when the framework can run them by file. */
  protected CidrTestScopeElement createFileTestObjectIfPossible(PsiFile file) { return null; }

  /** The location URL of [element] in a test tree. */
  protected String getTestUrl(CidrTestScopeElement element) { return getProtocolPrefix() + element.getTestPath(); }

  /** The tests of [file] by their path; none when the file cannot use the framework. */
  public Map<String, CidrTestScopeElement> createTestObjects(PsiFile file) {
    if (getFrameworkVersion(file) == CidrTestFrameworkVersion.NOT_AVAILABLE) return Map.of();
    return createTestObjectsDirectly(file);
  }

  protected abstract Map<String, CidrTestScopeElement> createTestObjectsDirectly(PsiFile file);

  /** Each test of the project's C/C++ files in [scope] (all of them when null). */
  public void consumeTestObjects(Project project, GlobalSearchScope scope, Consumer<CidrTestScopeElement> consumer) {
    consumeTestObjects(project, scope, (com.intellij.util.Processor<CidrTestScopeElement>)test -> {
      consumer.accept(test);
      return true;
    });
  }

  /** Each test of the project's C/C++ files in [scope] (all of them when null), until [processor] returns false. */
  public void consumeTestObjects(Project project, GlobalSearchScope scope, com.intellij.util.Processor<CidrTestScopeElement> processor) {
    String base = project.getBasePath();
    VirtualFile root = base == null ? null : LocalFileSystem.getInstance().findFileByNioFile(Path.of(base));
    if (root != null) consumeTestObjects(root, PsiManager.getInstance(project), scope, processor);
  }

  private boolean consumeTestObjects(VirtualFile dir, PsiManager manager, GlobalSearchScope scope,
                                     com.intellij.util.Processor<CidrTestScopeElement> processor) {
    for (VirtualFile child : dir.getChildren()) {
      if (child.isDirectory()) {
        if (!child.getName().startsWith(".") && !consumeTestObjects(child, manager, scope, processor)) return false;
      }
      else if (child.getExtension() != null && SOURCE_EXTENSIONS.contains(child.getExtension()) && (scope == null || scope.contains(child))) {
        PsiFile file = manager.findFile(child);
        if (file != null) for (CidrTestScopeElement test : createTestObjects(file).values()) if (!processor.process(test)) return false;
      }
    }
    return true;
  }

  /** The first test of the project's C/C++ files in [scope] (all of them when null) whose path is [path], or null. */
  public CidrTestScopeElement findTestObject(String path, Project project, GlobalSearchScope scope) {
    CidrTestScopeElement[] found = new CidrTestScopeElement[1];
    consumeTestObjects(project, scope, (com.intellij.util.Processor<CidrTestScopeElement>)test -> {
      if (!test.getTestPath().equals(path)) return true;
      found[0] = test;
      return false;
    });
    return found[0];
  }

  /** The tests whose path is [path] or lies under it. */
  public List<CidrTestScopeElement> collectTestObjects(String path, Project project, GlobalSearchScope scope) {
    List<CidrTestScopeElement> result = new ArrayList<>();
    consumeTestObjects(project, scope, test -> {
      String testPath = test.getTestPath();
      if (testPath.equals(path) || testPath.startsWith(path + CidrTestScopeElement.SEPARATOR)) result.add(test);
    });
    return result;
  }

  /** True when [element] (or else the definition of [symbol]) is a class that declares tests; no class does unless the framework says so. */
  public boolean isTestClassOrStruct(OCSymbol symbol, PsiElement element, Project project) { return false; }

  /** True when [element] (or else the definition of [symbol]) is a function that declares a test; none does unless the framework says so. */
  public boolean isTestMethodOrFunction(OCSymbol symbol, PsiElement element, Project project) { return false; }

  /** True when [element] (or else the definition of [symbol]) is a global variable that declares a test; none does unless the framework says so. */
  public boolean isTestGlobalVar(OCSymbol symbol, PsiElement element, Project project) { return false; }

  /** True when [element] (or else the definition of [symbol]) is a namespace that declares tests; none does unless the framework says so. */
  public boolean isTestNamespace(OCSymbol symbol, PsiElement element, Project project) { return false; }

  /** True when [element] (or else the definition of [symbol], of one of [kinds]) is of [elementClass] and declares a test. */
  protected boolean standardProbe(OCSymbol symbol, PsiElement element, Class<? extends PsiElement> elementClass, Project project,
                                  OCSymbolKind... kinds) {
    if (element == null && symbol != null && List.of(kinds).contains(symbol.getKind())) element = symbol.locateDefinition(project);
    return elementClass.isInstance(element) && findTestObject(element) != null;
  }

  public abstract CidrTestScopeElement generateVirtualTestScopeElement(String suitePath, String testPath, String testSource);

  public CidrTestScopeElement createTestScopeElementForSuiteAndTest(String suiteName, String testName) {
    return CidrTestScopeElementImpl.createTestScopeElementForSuiteAndTest(suiteName, testName, getGenerator());
  }

  public abstract Function<CidrTestScopeElementImpl, CidrTestScopeElementImpl.AbstractPropertiesGenerator> getGenerator();
}
