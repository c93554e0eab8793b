// Stand-in for the host platform's RemoteServersManager: the configured servers, kept in memory.
package com.intellij.remoteServer.configuration;

import com.intellij.docker.DockerCloudConfiguration;
import com.intellij.docker.DockerCloudType;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class RemoteServersManager {
  private static final RemoteServersManager INSTANCE = new RemoteServersManager();
  private final List<RemoteServer<?>> myServers = new CopyOnWriteArrayList<>();

  public static RemoteServersManager getInstance() { return INSTANCE; }

  @SuppressWarnings("unchecked")
  public RemoteServer<DockerCloudConfiguration> findByName(String name, DockerCloudType type) {
    for (RemoteServer<?> server : myServers) {
      if (server.getName().equals(name) && server.getType() == type) return (RemoteServer<DockerCloudConfiguration>)server;
    }
    return null;
  }

  public RemoteServer<DockerCloudConfiguration> createServer(DockerCloudType type, String name) {
    return new RemoteServer<>(name, type, type.createDefaultConfiguration());
  }

  public void addServer(RemoteServer<?> server) { myServers.add(server); }

  public List<RemoteServer<?>> getServers() { return List.copyOf(myServers); }
}
