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

  public DockerCredentialsHolder(DockerCredentialsHolder other) { this(other.myAccountName, other.myImageName); }

  public void save(org.jdom.Element element) {
    if (myAccountName != null) element.setAttribute("DOCKER_ACCOUNT_NAME", myAccountName);
    if (myImageName != null) element.setAttribute("DOCKER_IMAGE_NAME", myImageName);
  }

  public void load(org.jdom.Element element) {
    myAccountName = element.getAttributeValue("DOCKER_ACCOUNT_NAME");
    myImageName = element.getAttributeValue("DOCKER_IMAGE_NAME");
  }

  public String getAccountName() { return myAccountName; }

  public void setAccountName(String accountName) { myAccountName = accountName; }

  public String getImageName() { return myImageName; }

  public void setImageName(String imageName) { myImageName = imageName; }
}
