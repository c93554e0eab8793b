// Stand-in for the host platform's Tool: an external tool (a program with parameters and a working folder) to run.
package com.intellij.tools;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.OSProcessHandler;
import com.intellij.execution.process.ProcessListener;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.util.execution.ParametersListUtil;

public class Tool {
  private String name = "";
  private String program = "";
  private String parameters = "";
  private String workingDirectory;
  private boolean useConsole = true;

  public String getName() { return name; }
  public void setName(String name) { this.name = name; }
  public String getProgram() { return program; }
  public void setProgram(String program) { this.program = program; }
  public String getParameters() { return parameters; }
  public void setParameters(String parameters) { this.parameters = parameters; }
  public String getWorkingDirectory() { return workingDirectory; }
  public void setWorkingDirectory(String dir) { workingDirectory = dir; }
  public boolean isUseConsole() { return useConsole; }
  public void setUseConsole(boolean useConsole) { this.useConsole = useConsole; }

  /** The command line of this tool. */
  public GeneralCommandLine createCommandLine(DataContext dataContext) {
    GeneralCommandLine commandLine = new GeneralCommandLine(program);
    commandLine.addParameters(ParametersListUtil.parse(parameters));
    if (workingDirectory != null && !workingDirectory.isEmpty()) commandLine.withWorkDirectory(workingDirectory);
    return commandLine;
  }

  /** Runs the tool without a console; false when it could not start. */
  public boolean executeIfPossible(AnActionEvent event, DataContext dataContext, long executionId, ProcessListener processListener) {
    try {
      OSProcessHandler handler = new OSProcessHandler(createCommandLine(dataContext));
      if (processListener != null) handler.addProcessListener(processListener);
      handler.startNotify();
      return true;
    }
    catch (ExecutionException e) {
      return false;
    }
  }
}
