// Stand-in for the Docker plug-in's WrappedNotFoundException: a file or object the Docker server does not have.
package com.intellij.docker.remoteRunRuntime;

public class WrappedNotFoundException extends RuntimeException {
  public WrappedNotFoundException(String message) { super(message); }
}
