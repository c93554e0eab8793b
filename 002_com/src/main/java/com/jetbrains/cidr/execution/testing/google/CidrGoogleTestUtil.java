package com.jetbrains.cidr.execution.testing.google;

import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.jetbrains.cidr.execution.testing.CidrTestScopeElement;
import com.jetbrains.cidr.execution.testing.CidrTestScopeElementImpl;
import com.jetbrains.cidr.lang.psi.OCMacroCall;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * Finds the Google Test tests, suites and instantiations that the macro calls of a file declare.
 */
final class CidrGoogleTestUtil {
  @NonNls private static final Set<String> INSTANTIATIONS = Set.of("INSTANTIATE_TEST_SUITE_P", "INSTANTIATE_TEST_CASE_P");
  @NonNls private static final Set<String> TYPED_INSTANTIATIONS = Set.of("INSTANTIATE_TYPED_TEST_SUITE_P", "INSTANTIATE_TYPED_TEST_CASE_P");

  private CidrGoogleTestUtil() { }

  /**
   * The links of the file by test path: a test macro such as TEST(Suite, Name) gives the test and its suite, an
   * instantiation macro gives the instantiation of its suite. Each element keeps its path and its suite part as suite
   * name; a test also keeps its whole path as test name.
   */
  @NotNull
  static Map<String, CidrTestScopeElement> createTestLinks(@NotNull PsiFile file) {
    final Map<String, CidrTestScopeElement> links = new HashMap<>();
    final CidrGoogleTestFramework framework = CidrGoogleTestFramework.getInstance();
    for (OCMacroCall call : PsiTreeUtil.findChildrenOfType(file, OCMacroCall.class)) {
      final String macro = call.getMacroName();
      final List<String> args = call.getArgumentTexts();
      if (!CidrGoogleTestConstants.GOOGLE_TEST_MACRO_NAMES.contains(macro) ||
          !framework.isTestMacroCandidate(call, CidrGoogleTestConstants.GOOGLE_TEST_MACRO_NAMES) ||
          args.size() < 2 || args.get(0).isEmpty() || args.get(1).isEmpty()) {
        continue;
      }
      final CidrGoogleTestLinker suite = new CidrGoogleTestLinker();
      final CidrGoogleTestLinker link = new CidrGoogleTestLinker();
      if (INSTANTIATIONS.contains(macro) || TYPED_INSTANTIATIONS.contains(macro)) {
        suite.suite = link.suite = args.get(1);
        link.instantiation = args.get(0);
        link.isTyped = TYPED_INSTANTIATIONS.contains(macro);
      }
      else {
        suite.suite = link.suite = args.get(0);
        link.test = args.get(1);
      }
      final String suitePath = suite.getPath();
      links.putIfAbsent(suitePath, new CidrTestScopeElementImpl(call, suitePath, null, framework.getGenerator(), suitePath));
      final String path = link.getPath();
      links.put(path, new CidrTestScopeElementImpl(call, suitePath, link.test == null ? null : path, framework.getGenerator(), path));
    }
    return links;
  }
}
