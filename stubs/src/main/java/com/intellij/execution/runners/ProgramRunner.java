// Stand-in for the host platform's ProgramRunner: runs an execution environment's state.
package com.intellij.execution.runners;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.RunnerSettings;

public interface ProgramRunner<Settings extends RunnerSettings> {
  String getRunnerId();

  /** Starts the environment's state; its process handler goes to the environment's callback. */
  void execute(ExecutionEnvironment environment) throws ExecutionException;

  /** The runner that starts states directly and reports their result; the process output goes to the console (printed). */
  ProgramRunner<RunnerSettings> DEFAULT = new ProgramRunner<>() {
    @Override public String getRunnerId() { return "default"; }

    @Override public void execute(ExecutionEnvironment environment) throws ExecutionException {
      var state = environment.getState();
      if (state == null) return;
      var result = state.execute(environment.getExecutor(), this);
      if (result != null && result.getProcessHandler() != null) {
        if (environment.getCallback() != null) environment.getCallback().processStarted(new RunContentDescriptor(result.getProcessHandler()));
        result.getProcessHandler().addProcessListener(new com.intellij.execution.process.ProcessListener() {
          @Override public void onTextAvailable(com.intellij.execution.process.ProcessEvent event, com.intellij.openapi.util.Key outputType) {
            System.out.print(event.getText());
          }
        });
        result.getProcessHandler().startNotify();
      }
    }
  };
}
