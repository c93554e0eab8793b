// Stand-in for the Docker plug-in's DockerCredentialsHolder: which Docker server (account) and image a toolchain uses.
package com.intellij.docker.remote;

public class DockerCredentialsHolder {
  private String myAccountName;
  private String myImageName;

  public DockerCredentialsHolder() { }

  public DockerCredentialsHolder(String accountName, String imageName) {
    myAccountName = accountName;
    myImageName = imageName;
  }

  public String getAccountName() { return myAccountName; }

  public void setAccountName(String accountName) { myAccountName = accountName; }

  public String getImageName() { return myImageName; }

  public void setImageName(String imageName) { myImageName = imageName; }
}
