// Stand-in for the host platform's CreateAction: makes the run configuration that a registered producer offers for
// the place in the event's data context, adds it to the run manager and selects it.
package com.intellij.execution.actions;

import com.intellij.execution.RunManagerEx;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;

public class CreateAction extends AnAction {
  public CreateAction() { super("Create Run Configuration"); }

  @Override public void actionPerformed(AnActionEvent e) {
    ConfigurationContext context = ConfigurationContext.getFromContext(e.getDataContext(), e.getPlace());
    if (context.getLocation() == null || context.getProject() == null) return;
    for (RunConfigurationProducer<?> producer : RunConfigurationProducer.getProducers()) {
      RunnerAndConfigurationSettings settings = producer.createConfigurationFromContext(context);
      if (settings != null) {
        RunManagerEx runManager = RunManagerEx.getInstanceEx(context.getProject());
        runManager.addConfiguration(settings);
        runManager.setSelectedConfiguration(settings);
        return;
      }
    }
    System.out.println("[host] no run configuration for " + context.getPsiLocation());
  }
}
