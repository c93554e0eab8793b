// Stand-in for the host's CidrTestScopeElementImpl: a test scope by suite and test name; its properties generator
// tells a run configuration what it runs.
package com.jetbrains.cidr.execution.testing;

import com.intellij.psi.PsiElement;

public class CidrTestScopeElementImpl implements CidrTestScopeElement {
  private final PsiElement myElement;
  private final String mySuiteName;
  private final String myTestName;
  private final com.intellij.util.Function<CidrTestScopeElementImpl, AbstractPropertiesGenerator> myPropertiesGenerator;
  private final String myVirtualPath;

  public CidrTestScopeElementImpl(PsiElement element, String suiteName, String testName) {
    this(element, suiteName, testName, null, null);
  }

  /** A scope whose path and run properties come from [generator]; one with a [virtualPath] keeps that path. */
  public CidrTestScopeElementImpl(PsiElement element, String suiteName, String testName,
                                  com.intellij.util.Function<CidrTestScopeElementImpl, AbstractPropertiesGenerator> generator,
                                  String virtualPath) {
    myElement = element;
    mySuiteName = suiteName;
    myTestName = testName;
    myPropertiesGenerator = generator;
    myVirtualPath = virtualPath;
  }

  public static CidrTestScopeElementImpl createTestScopeElementForSuiteAndTest(
    String suiteName, String testName, com.intellij.util.Function<CidrTestScopeElementImpl, AbstractPropertiesGenerator> generator) {
    return new CidrTestScopeElementImpl(null, suiteName, testName, generator, null);
  }

  /** The scope of all tests of [file]: its path is what [path] gives. */
  public static CidrTestScopeElementImpl createTestScopeElementForFile(com.intellij.psi.PsiFile file, java.util.function.Supplier<String> path) {
    return new CidrTestScopeElementImpl(file, null, null, null, path.get());
  }

  /** The parts of a test path: split at each SEPARATOR that is not inside a double-quoted part. */
  public static java.util.List<String> splitPath(String path) {
    java.util.List<String> parts = new java.util.ArrayList<>();
    StringBuilder part = new StringBuilder();
    boolean quoted = false;
    for (int i = 0; i < path.length(); i++) {
      char c = path.charAt(i);
      if (c == '\\' && quoted && i + 1 < path.length()) {
        part.append(c).append(path.charAt(++i));
        continue;
      }
      if (c == '"') quoted = !quoted;
      if (!quoted && path.startsWith(SEPARATOR, i)) {
        parts.add(part.toString());
        part.setLength(0);
        i += SEPARATOR.length() - 1;
      }
      else {
        part.append(c);
      }
    }
    if (!part.isEmpty() || !parts.isEmpty()) parts.add(part.toString());
    return parts;
  }

  private static String joinPath(String suite, String test) {
    if (suite == null) return test == null ? "" : test;
    return test == null ? suite : suite + SEPARATOR + test;
  }

  public boolean isVirtualPathHolder() { return myVirtualPath != null; }

  public AbstractPropertiesGenerator getPropertiesGenerator() {
    return myPropertiesGenerator == null ? new DefaultPropertiesGenerator(this) : myPropertiesGenerator.fun(this);
  }

  @Override public String getTestPath() { return getPropertiesGenerator().getTestPath(); }

  @Override public boolean isTest() { return getPropertiesGenerator().isTest(); }

  /** The parts joined by SEPARATOR: the path that splitPath splits. */
  public static String createPathFromParts(java.util.List<String> parts) { return String.join(SEPARATOR, parts); }

  public static String createPathFromParts(String... parts) { return String.join(SEPARATOR, parts); }

  /**
   * A scope that keeps [path] and runs as [configurationName] while its code is that of another scope, which
   * [element] gives when asked.
   */
  public static CidrTestScopeElementImpl createTestScopeElementForVirtualTestPath(
    String path, String configurationName, java.util.function.Supplier<PsiElement> element,
    com.intellij.util.Function<CidrTestScopeElementImpl, AbstractPropertiesGenerator> generator) {
    return new CidrTestScopeElementImpl(null, null, configurationName, generator, path) {
      @Override public PsiElement getElement() { return element.get(); }
    };
  }

  @Override public PsiElement getElement() { return myElement; }

  @Override public String getSuiteName() { return mySuiteName; }

  @Override public String getTestName() { return myTestName; }

  public abstract static class AbstractPropertiesGenerator {
    protected final CidrTestScopeElementImpl myElement;
    protected final CidrTestScopeElementImpl myOwner;

    protected AbstractPropertiesGenerator(CidrTestScopeElementImpl element) {
      myElement = element;
      myOwner = element;
    }

    /** The scope's path in its framework's test tree. */
    public String getTestPath() {
      return myOwner.myVirtualPath != null ? myOwner.myVirtualPath : joinPath(myOwner.getSuiteName(), myOwner.getTestName());
    }

    public String getConfigurationName() { return myOwner.getTestName() != null ? myOwner.getTestName() : myOwner.getSuiteName(); }

    /** The pattern that selects this scope on the test executable's command line. */
    public String getPattern() { return getTestPath(); }

    public boolean isTest() { return myOwner.getTestName() != null; }

    /** Sets [data] to run this scope. */
    public abstract void apply(CidrTestRunConfigurationData<?> data);
  }

  public static class DefaultPropertiesGenerator extends AbstractPropertiesGenerator {
    public DefaultPropertiesGenerator(CidrTestScopeElementImpl element) { super(element); }

    @Override public void apply(CidrTestRunConfigurationData<?> data) {
      data.setTestSuite(myElement.getSuiteName());
      data.setTestName(myElement.getTestName());
      data.setTestPattern(null);
      data.setTestMode(CidrTestRunConfigurationData.Mode.SUITE_TEST);
    }
  }
}
