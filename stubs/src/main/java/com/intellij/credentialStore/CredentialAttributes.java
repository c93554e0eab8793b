// Stand-in for the host platform's CredentialAttributes: the service name a credential is kept under.
package com.intellij.credentialStore;

public final class CredentialAttributes {
  private final String serviceName;
  private final String userName;

  public CredentialAttributes(String serviceName) { this(serviceName, null); }

  public CredentialAttributes(String serviceName, String userName) {
    this.serviceName = serviceName;
    this.userName = userName;
  }

  public String getServiceName() { return serviceName; }

  public String getUserName() { return userName; }
}
