// Stand-in for the host platform's RunConfigurationConverter: rewrites a stored run configuration before it is read.
package com.intellij.execution;

import org.jdom.Element;

public interface RunConfigurationConverter {
  boolean convertRunConfigurationOnDemand(Element element);
}
