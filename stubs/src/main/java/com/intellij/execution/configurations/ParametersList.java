// Stand-in for the host platform's ParametersList: command-line arguments split and joined with shell quoting.
package com.intellij.execution.configurations;

import com.intellij.util.execution.ParametersListUtil;

import java.util.List;

public class ParametersList {
  public static String[] parse(String string) { return ParametersListUtil.parse(string).toArray(new String[0]); }

  public static String join(List<String> parameters) { return ParametersListUtil.join(parameters); }
}
