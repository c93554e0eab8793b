package com.jetbrains.cidr.cpp.execution.testing.ctest;

import com.intellij.execution.lineMarker.RunLineMarkerContributor;
import com.intellij.icons.AllIcons;
import com.intellij.psi.PsiElement;
import com.jetbrains.cmake.psi.CMakeCommandName;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CTestRunLineMarkerProvider extends RunLineMarkerContributor {

  @Override public @Nullable Info getInfo(@NotNull PsiElement element) {
    element.getParent();

    if (element.getParent() instanceof CMakeCommandName &&
        "add_test".equals(((CMakeCommandName)element.getParent()).getName())) {
      final Collection<CidrCTestProjectTestInfo> testName2testInfo = element.getProject().getService(CidrCTestProjectState.class)
        .getTestsAtLocation(element);
      if (!testName2testInfo.isEmpty()) {
        // The loop body returns on its first pass, so it only serves to fetch one element from a
        // non-empty collection. That element's name matters only when the size is 1.
        for (CidrCTestProjectTestInfo info : testName2testInfo) {
          return withExecutorActions(testName2testInfo.size() == 1
                                     ? getTestStateIcon("ctest://" + info.getTestName(), element.getProject(), false)
                                     : AllIcons.RunConfigurations.TestState.Run_run);
        }
      }
    }

    return null;
  }
}
