// Stand-in for the C/C++ engine's CidrTestIndexContributor: finds the tests that a source file declares, for one
// framework's protocol.
package com.jetbrains.cidr.execution.testing;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.psi.PsiFile;

import java.util.Map;

public abstract class CidrTestIndexContributor {
  public static final ExtensionPointName<CidrTestIndexContributor> EP_NAME = ExtensionPointName.create("cidr.testIndexContributor");

  /** The protocol, such as "gtest", whose tests this contributor finds. */
  public abstract String getPrimaryProtocol();

  /** The tests of [file], by their path. */
  public abstract Map<String, CidrTestScopeElement> gatherTestLinks(PsiFile file, String fwProtocol);

  /** True when tests are indexed by the Clang engine alone; the host has no such engine. */
  public static boolean indexTestsByClangOnly() { return false; }
}
