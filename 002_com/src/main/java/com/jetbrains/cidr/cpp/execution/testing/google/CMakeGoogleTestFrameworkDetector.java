/*
 * Decides whether a CMake executable target is a Google Test program by checking whether any
 * linker flag of its default configuration names a gtest or gmock static library file. It also
 * reports the framework's header pattern, its macro names and the run configuration type to use.
 * hasTestConfiguration accepts only CMake targets paired with a CMake helper, then passes them to
 * isGoogleTestTarget for the linker check.
 */
package com.jetbrains.cidr.cpp.execution.testing.google;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.PathUtil;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.cidr.cpp.cmake.model.CMakeConfiguration;
import com.jetbrains.cidr.cpp.cmake.model.CMakeTarget;
import com.jetbrains.cidr.cpp.execution.CMakeBuildConfigurationHelper;
import com.jetbrains.cidr.execution.CidrBuildConfiguration;
import com.jetbrains.cidr.execution.CidrBuildConfigurationHelper;
import com.jetbrains.cidr.execution.CidrBuildTarget;
import com.jetbrains.cidr.execution.testing.CidrTestFrameworkDetector;
import com.jetbrains.cidr.execution.testing.google.CidrGoogleTestConstants;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.intellij.lang.annotations.RegExp;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

final class CMakeGoogleTestFrameworkDetector implements CidrTestFrameworkDetector {
  /**
   * Holds the shared Google Test macro names plus the "testing::" namespace prefix; it is filled
   * once in the static block and handed out as is by getTestMacros.
   */
  private static final Set<String> GOOGLE_TEST_MACRO_PLUS_NAMES = new HashSet<>();
  @NonNls private static final String[] GOOGLE_TEST_STANDARD_LIBS;

  static {
    GOOGLE_TEST_MACRO_PLUS_NAMES.addAll(CidrGoogleTestConstants.GOOGLE_TEST_MACRO_NAMES);
    GOOGLE_TEST_MACRO_PLUS_NAMES.add("testing::");
    GOOGLE_TEST_STANDARD_LIBS = new String[]{"gtest", "gtest_main", "gmock", "gmock_main"};
  }

  public boolean hasTestConfiguration(@NotNull CidrBuildTarget<?> target, @NotNull CidrBuildConfigurationHelper<? extends CidrBuildConfiguration, ? extends CidrBuildTarget<?>> helper) {
    // The instanceof checks run first so the casts cannot fail; any other kind of target or helper
    // gives false.
    return (target instanceof CMakeTarget) && (helper instanceof CMakeBuildConfigurationHelper) && isGoogleTestTarget((CMakeTarget)target, (CMakeBuildConfigurationHelper)helper);
  }

  @NotNull
  public CMakeGoogleTestRunConfigurationType getTestConfigurationType() {
    return CMakeGoogleTestRunConfigurationType.getInstance();
  }

  @RegExp
  @NotNull
  public String getTestHeaderName() {
    // The pattern is a regular expression, and the brackets make the dot literal, so "gtest.h"
    // matches but "gtestxh" does not.
    return "gtest[.]h";
  }

  @NotNull
  public Collection<String> getTestMacros() {
    return GOOGLE_TEST_MACRO_PLUS_NAMES;
  }

  private static boolean isGoogleTestTarget(@NotNull CMakeTarget target, @NotNull CMakeBuildConfigurationHelper helper) {
    if (target.isExecutable()) {
      // Only the default configuration is examined; if there is none the method falls through to
      // false.
      CMakeConfiguration config = (CMakeConfiguration)helper.getDefaultConfiguration(target);
      if (config != null) {
        // Static library file names as produced by Unix-like and Windows toolchains
        Set<String> gtLibNames = new HashSet();
        // Each base name gives two file names, for example "gtest" gives "libgtest.a" and
        // "gtest.lib", so the four names give eight.
        Arrays.asList(GOOGLE_TEST_STANDARD_LIBS).forEach((libTargetName) -> {
          gtLibNames.add("lib" + libTargetName + ".a");
          gtLibNames.add(libTargetName + ".lib");
        });
        // Each flag is cut to its file name and lower-cased before the lookup, so
        // "/usr/lib/libGTest.a" matches "libgtest.a"; the search stops at the first match.
        return null != ContainerUtil.find(config.getLinkerFlags(), (flag) -> gtLibNames.contains(StringUtil.toLowerCase(PathUtil.getFileName(flag))));
      }
    }

    // Reached for non-executable targets and for targets without a default configuration.
    return false;
  }
}
