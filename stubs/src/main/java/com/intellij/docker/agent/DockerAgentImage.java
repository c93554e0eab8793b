// Stand-in for the Docker plug-in's DockerAgentImage: an image that a Docker server has.
package com.intellij.docker.agent;

public final class DockerAgentImage {
  private final String myId;
  private final String myName;

  public DockerAgentImage(String id, String name) {
    myId = id;
    myName = name;
  }

  public String getId() { return myId; }

  public String getName() { return myName; }
}
