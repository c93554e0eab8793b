// Stand-in for the Docker plug-in's RemoteDockerApplicationRuntime: a container created from a configuration.
package com.intellij.docker.remoteRunRuntime;

import com.intellij.execution.ExecutionException;

import java.util.ArrayList;
import java.util.List;

public final class RemoteDockerApplicationRuntime {
  private final RemoteDockerRuntime myDocker;
  private final String myContainerId;

  private RemoteDockerApplicationRuntime(RemoteDockerRuntime docker, String containerId) {
    myDocker = docker;
    myContainerId = containerId;
  }

  /** Creates (does not start) a container of [config] with "docker create". */
  public static RemoteDockerApplicationRuntime create(RemoteDockerRuntime docker, DockerRunConfig config) throws ExecutionException {
    List<String> args = new ArrayList<>();
    args.add("create");
    args.addAll(config.toArguments());
    String id = docker.run(args.toArray(String[]::new)).getStdout().trim();
    return new RemoteDockerApplicationRuntime(docker, id);
  }

  public RemoteDockerRuntime getDocker() { return myDocker; }

  /** The container's id. */
  public String getAgentContainer() { return myContainerId; }

  public void removeContainerWithVolumes() throws ExecutionException { myDocker.run("rm", "-f", "-v", myContainerId); }
}
