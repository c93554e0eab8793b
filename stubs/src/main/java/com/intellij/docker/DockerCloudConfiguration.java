// Stand-in for the Docker plug-in's DockerCloudConfiguration: how a Docker server is reached.
package com.intellij.docker;

import java.util.HashMap;
import java.util.Map;

public class DockerCloudConfiguration {
  private String myApiUrl;
  private String myDockerExePath = "docker";
  private String myCustomConfiguratorId;
  private final Map<String, String> myContributedData = new HashMap<>();

  public String getApiUrl() { return myApiUrl; }

  public void setApiUrl(String apiUrl) { myApiUrl = apiUrl; }

  public String getDockerExePath() { return myDockerExePath; }

  public void setDockerExePath(String path) { myDockerExePath = path; }

  public String getCustomConfiguratorId() { return myCustomConfiguratorId; }

  public void setCustomConfiguratorId(String id) { myCustomConfiguratorId = id; }

  public Map<String, String> getContributedData() { return myContributedData; }
}
