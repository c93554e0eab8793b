// Stand-in for the C/C++ engine's CidrTestFrameworkDetector: tells which build targets hold tests of one framework.
package com.jetbrains.cidr.execution.testing;

import com.intellij.execution.configurations.ConfigurationType;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.jetbrains.cidr.execution.CidrBuildConfiguration;
import com.jetbrains.cidr.execution.CidrBuildConfigurationHelper;
import com.jetbrains.cidr.execution.CidrBuildTarget;

import java.util.Collection;

public interface CidrTestFrameworkDetector {
  ExtensionPointName<CidrTestFrameworkDetector> EP_NAME = ExtensionPointName.create("cidr.testFrameworkDetector");

  /**
   * By default an executable target holds the framework's tests when one of its sources includes a header whose name
   * matches getTestHeaderName (a macro name alone tells no framework: several use the same ones).
   */
  default boolean hasTestConfiguration(CidrBuildTarget<?> target,
                                       CidrBuildConfigurationHelper<? extends CidrBuildConfiguration, ? extends CidrBuildTarget<?>> helper) {
    if (!target.isExecutable()) return false;
    java.util.regex.Pattern include = java.util.regex.Pattern.compile("^\\s*#\\s*include\\s*[<\"]([^>\"]+)[>\"]", java.util.regex.Pattern.MULTILINE);
    java.util.regex.Pattern header = java.util.regex.Pattern.compile("(^|/)" + getTestHeaderName() + "$");
    for (java.io.File source : target.getSourceFiles()) {
      String text;
      try {
        text = java.nio.file.Files.readString(source.toPath());
      }
      catch (java.io.IOException | java.io.UncheckedIOException e) {
        continue;
      }
      java.util.regex.Matcher m = include.matcher(text);
      while (m.find()) if (header.matcher(m.group(1)).find()) return true;
    }
    return false;
  }

  ConfigurationType getTestConfigurationType();

  /** A regular expression for the framework's header file name. */
  String getTestHeaderName();

  Collection<String> getTestMacros();
}
