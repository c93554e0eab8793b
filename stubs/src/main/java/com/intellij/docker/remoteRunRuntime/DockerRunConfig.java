// Stand-in for the Docker plug-in's container configuration: the image, the command and the "docker run" options.
package com.intellij.docker.remoteRunRuntime;

import java.util.ArrayList;
import java.util.List;

public final class DockerRunConfig {
  private final String myImage;
  private final List<String> myOptions;
  private final List<String> myCommand;

  public DockerRunConfig(String image, List<String> options, List<String> command) {
    myImage = image;
    myOptions = List.copyOf(options);
    myCommand = List.copyOf(command);
  }

  public String getImage() { return myImage; }

  public List<String> getOptions() { return myOptions; }

  public List<String> getCommand() { return myCommand; }

  public DockerRunConfig withCommand(String... command) { return new DockerRunConfig(myImage, myOptions, List.of(command)); }

  /** The arguments of "docker create" or "docker run" after the verb. */
  public List<String> toArguments() {
    List<String> args = new ArrayList<>(myOptions);
    args.add(myImage);
    args.addAll(myCommand);
    return args;
  }
}
