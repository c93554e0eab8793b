// Stand-in for the host platform's RuntimeConfigurationException: a run configuration that cannot run as it is set.
package com.intellij.execution.configurations;

import com.intellij.openapi.options.ConfigurationException;

public class RuntimeConfigurationException extends ConfigurationException {
  public RuntimeConfigurationException(String message) { super(message, "Run Configuration Error"); }
}
