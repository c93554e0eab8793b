// Stand-in for the host platform's RemoteServer: a named server (a Docker server, a cloud) and its configuration.
package com.intellij.remoteServer.configuration;

public final class RemoteServer<C> {
  private final String myName;
  private final Object myType;
  private final C myConfiguration;

  public RemoteServer(String name, Object type, C configuration) {
    myName = name;
    myType = type;
    myConfiguration = configuration;
  }

  public String getName() { return myName; }

  public Object getType() { return myType; }

  public C getConfiguration() { return myConfiguration; }
}
