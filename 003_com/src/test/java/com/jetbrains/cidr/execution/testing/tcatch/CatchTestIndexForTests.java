package com.jetbrains.cidr.execution.testing.tcatch;

import com.intellij.psi.PsiFile;
import com.jetbrains.cidr.execution.testing.CidrTestIndexContributor;
import com.jetbrains.cidr.execution.testing.CidrTestScopeElement;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Test helper: the Catch tests of a file as the C/C++ engine's symbols would give them (the stand-in host has no such
 * engine), set by the tests: each test a pair of tag string and name, either null.
 */
public class CatchTestIndexForTests extends CidrTestIndexContributor {
  static final Map<String, List<String[]>> TESTS = new ConcurrentHashMap<>();

  @Override
  public String getPrimaryProtocol() { return "catch"; }

  @Override
  public Map<String, CidrTestScopeElement> gatherTestLinks(PsiFile file, String fwProtocol) {
    Map<String, CidrTestScopeElement> links = new HashMap<>();
    List<String[]> tests = TESTS.getOrDefault(file.getVirtualFile().getPath(), List.of());
    for (int i = 0; i < tests.size(); i++) {
      links.put(file.getName() + "#" + i, CidrCatchTestElements.createTestScopeElement(tests.get(i)[0], tests.get(i)[1]));
    }
    return links;
  }
}
