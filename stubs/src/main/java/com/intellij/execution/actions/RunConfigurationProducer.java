// Stand-in for the host platform's RunConfigurationProducer: the extension that makes a run configuration of its
// type for a place in the code, and tells which existing configuration stands for such a place.
package com.intellij.execution.actions;

import com.intellij.execution.RunManagerEx;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiElement;

public abstract class RunConfigurationProducer<T extends RunConfiguration> {
  public static final ExtensionPointName<RunConfigurationProducer<?>> EP_NAME =
    ExtensionPointName.create("com.intellij.runConfigurationProducer");

  /** The registered producers of this kind (the extension point also holds test producers of the stand-in's own). */
  public static java.util.List<RunConfigurationProducer<?>> getProducers() {
    java.util.List<RunConfigurationProducer<?>> result = new java.util.ArrayList<>();
    for (Object producer : (java.util.List<?>)EP_NAME.getExtensionList()) if (producer instanceof RunConfigurationProducer<?> p) result.add(p);
    return result;
  }

  public abstract ConfigurationFactory getConfigurationFactory();

  /** Sets [configuration] up to run the context's place; false when this producer makes none for it. */
  protected abstract boolean setupConfigurationFromContext(T configuration, ConfigurationContext context, Ref<PsiElement> sourceElement);

  public abstract boolean isConfigurationFromContext(T configuration, ConfigurationContext context);

  /** A new configuration of this producer's type for the context's place, or null. */
  @SuppressWarnings("unchecked")
  public RunnerAndConfigurationSettings createConfigurationFromContext(ConfigurationContext context) {
    RunnerAndConfigurationSettings settings = RunManagerEx.getInstanceEx(context.getProject()).createConfiguration("", getConfigurationFactory());
    Ref<PsiElement> sourceElement = new Ref<>(context.getPsiLocation());
    return setupConfigurationFromContext((T)settings.getConfiguration(), context, sourceElement) ? settings : null;
  }

  /** The run manager's configuration of this producer's type that stands for the context's place, or null. */
  @SuppressWarnings("unchecked")
  public RunnerAndConfigurationSettings findExistingConfiguration(ConfigurationContext context) {
    for (RunnerAndConfigurationSettings settings : RunManagerEx.getInstanceEx(context.getProject()).getAllSettings()) {
      RunConfiguration configuration = settings.getConfiguration();
      if (configuration.getType() == getConfigurationFactory().getType() && isConfigurationFromContext((T)configuration, context)) {
        return settings;
      }
    }
    return null;
  }
}
