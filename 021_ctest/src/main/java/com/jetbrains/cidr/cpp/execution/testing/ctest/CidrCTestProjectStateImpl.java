/*
 * Keeps the latest test list in two indexes, by name and by source location, both rebuilt together
 * by setTests. Every map access holds this object's monitor, and getters return fresh lists rather
 * than the internal collections. getTestsAtLocation holds the lock only to check emptiness and to
 * copy results, and walks the PSI tree outside it.
 */
package com.jetbrains.cidr.cpp.execution.testing.ctest;

import com.intellij.openapi.editor.Document;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.MultiMap;
import com.jetbrains.cidr.cpp.cmake.model.CMakeConfiguration;
import com.jetbrains.cmake.psi.CMakeCommand;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CidrCTestProjectStateImpl implements CidrCTestProjectState {

  /**
   * Volatile fields are also read and written under the monitor by the synchronized methods.
   */
  private volatile boolean myHasValidTestDescriptors = false;
  private volatile CMakeConfiguration myBuildConfiguration = null;
  private final Map<String, CidrCTestProjectTestInfo> myTestName2Info = new HashMap<>();
  /**
   * Several tests may share one location, so each key maps to a collection.
   */
  private final MultiMap<CidrCTestProjectTestLocation, CidrCTestProjectTestInfo> myLocation2Infos = new MultiMap<>();

  @Override
  public synchronized @NotNull List<CidrCTestProjectTestInfo> getTests() {
    return new ArrayList<>(myTestName2Info.values());
  }

  @Override
  public synchronized @Nullable CidrCTestProjectTestInfo geTestInfo(@NotNull String testName) {
    return myTestName2Info.get(testName);
  }

  @Override
  public @NotNull Collection<CidrCTestProjectTestInfo> getTestsAtLocation(@NotNull PsiElement element) {
    final boolean hasLocations;
    synchronized (this) {
      hasLocations = !myLocation2Infos.isEmpty();
    }
    if (hasLocations) {
      // Climbs from the element to its enclosing CMake command; only add_test commands are
      // matched.
      final CMakeCommand maybeAddTest = PsiTreeUtil.getParentOfType(element, CMakeCommand.class);
      try {
        if (maybeAddTest != null && maybeAddTest.getCMakeCommandName() != null && "add_test".equals(maybeAddTest.getCMakeCommandName().getName())) {
          final PsiFile file = element.getContainingFile();
          final Document document = file.getViewProvider().getDocument();
          if (document == null) return Collections.emptyList();
          // The key is the file path plus the zero-based line of the element's start offset, and
          // it must equal an info's getLocation for the lookup to find it.
          final CidrCTestProjectTestLocation loc = new CidrCTestProjectTestLocation(file.getVirtualFile().getPath(), document.getLineNumber(element.getTextOffset()));
          final Collection<CidrCTestProjectTestInfo> result;
          synchronized (this) {
            result = new ArrayList<>(myLocation2Infos.get(loc));
          }
          return result;
        }
      } catch (Throwable fromCMakeParser) {
        CTestUtil.LOG.warn("Bad CMake command:" + maybeAddTest.getText(), fromCMakeParser);
      }
    }
    return Collections.emptyList();
  }

  @Override
  public synchronized void setTests(@Nullable List<CidrCTestProjectTestInfo> testDescriptors, @Nullable CMakeConfiguration configuration) {
    myBuildConfiguration = configuration;
    myTestName2Info.clear();
    myLocation2Infos.clear();

    // A null list marks the descriptors invalid; an empty list is valid but holds no tests.
    myHasValidTestDescriptors = testDescriptors != null;

    if (myHasValidTestDescriptors) {
      testDescriptors.forEach(info -> {
        // With duplicate names the later info wins in the name map, while the location map keeps
        // both.
        myTestName2Info.put(info.getTestName(), info);
        myLocation2Infos.putValue(info.getLocation(), info);
      });
    }
  }

  @Override
  public synchronized boolean hasValidTestDescriptors() {
    return myHasValidTestDescriptors;
  }

  @Override
  public @Nullable synchronized CMakeConfiguration getBuildConfiguration() {
    return myBuildConfiguration;
  }
}
