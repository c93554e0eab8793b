// Stand-in for the host platform's ConfigurationTypeUtil: finds the registered configuration type of a class.
package com.intellij.execution.configurations;

import stubs.host.Host;

public final class ConfigurationTypeUtil {
  private ConfigurationTypeUtil() { }

  public static <T extends ConfigurationType> T findConfigurationType(Class<T> configurationTypeClass) {
    for (Object type : Host.extensions("com.intellij.configurationType", null)) {
      if (configurationTypeClass.isInstance(type)) return configurationTypeClass.cast(type);
    }
    throw new IllegalStateException("configuration type " + configurationTypeClass.getName() + " is not registered");
  }

  public static ConfigurationType findConfigurationType(String id) {
    for (Object type : Host.extensions("com.intellij.configurationType", null)) {
      if (type instanceof ConfigurationType t && t.getId().equals(id)) return t;
    }
    return null;
  }
}
