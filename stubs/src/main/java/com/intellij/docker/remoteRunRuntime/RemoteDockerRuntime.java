// Stand-in for the Docker plug-in's RemoteDockerRuntime: a Docker server, reached through this machine's docker
// command line (the account names a docker context; none or "default" is the local server).
package com.intellij.docker.remoteRunRuntime;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.execution.util.ExecUtil;

import java.util.ArrayList;
import java.util.List;

public class RemoteDockerRuntime {
  private final String myAccountName;

  public RemoteDockerRuntime(String accountName) { myAccountName = accountName; }

  public String getAccountName() { return myAccountName; }

  /** The docker command line for [args] on this server. */
  public GeneralCommandLine commandLine(List<String> args) {
    List<String> command = new ArrayList<>();
    command.add("docker");
    if (myAccountName != null && !myAccountName.isEmpty() && !myAccountName.equals("default")) {
      command.add("--context");
      command.add(myAccountName);
    }
    command.addAll(args);
    return new GeneralCommandLine(command);
  }

  /** Runs docker with [args]; its output, or an exception when it fails. */
  public ProcessOutput run(String... args) throws ExecutionException {
    ProcessOutput output = ExecUtil.execAndGetOutput(commandLine(List.of(args)));
    if (output.getExitCode() != 0) throw new ExecutionException("docker " + String.join(" ", args) + ": " + output.getStderr().trim());
    return output;
  }

  /** The image named [name] ("repository:tag") that the server has, or null. */
  public com.intellij.docker.agent.DockerAgentImage findImageByName(String name) {
    try {
      String id = run("image", "inspect", "--format", "{{.Id}}", name).getStdout().trim();
      return id.isEmpty() ? null : new com.intellij.docker.agent.DockerAgentImage(id, name);
    }
    catch (ExecutionException e) {
      return null;
    }
  }

  /** True when the docker command answers on this server. */
  public boolean isAvailable() {
    try {
      run("version", "--format", "{{.Server.Version}}");
      return true;
    }
    catch (ExecutionException e) {
      return false;
    }
  }
}
