/*
 * Contract for holding a project's CTest tests with their CMake configuration, and looking them up
 * by test name or by the add_test command at a source location.
 */
package com.jetbrains.cidr.cpp.execution.testing.ctest;

import com.intellij.psi.PsiElement;
import com.jetbrains.cidr.cpp.cmake.model.CMakeConfiguration;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CidrCTestProjectState {
  void setTests(@Nullable List<CidrCTestProjectTestInfo> testDescriptors, @Nullable CMakeConfiguration configuration);

  boolean hasValidTestDescriptors();

  @NotNull
  List<CidrCTestProjectTestInfo> getTests();

  @Nullable
  CidrCTestProjectTestInfo geTestInfo(String testName);

  @NotNull
  Collection<CidrCTestProjectTestInfo> getTestsAtLocation(@NotNull PsiElement element);

  @Nullable
  CMakeConfiguration getBuildConfiguration();

}
