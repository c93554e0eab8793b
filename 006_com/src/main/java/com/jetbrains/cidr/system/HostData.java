package com.jetbrains.cidr.system;

import com.intellij.ssh.config.unified.SshConfig;
import com.intellij.ssh.config.unified.SshConfigManager;
import org.jdom.Element;

import java.util.Objects;

/**
 * The remote host of an SSH toolchain: its SSH connection (sshConfig) and the id of its deployment settings
 * (id, null until the host is registered).
 */
public class HostData {
  private static final String HOST_ID = "hostId";
  private static final String SSH_CONFIG_ID = "sshConfigId";

  private final SshConfig sshConfig;
  private String id;

  public HostData(SshConfig sshConfig) { this(sshConfig, null); }

  public HostData(SshConfig sshConfig, String id) {
    this.sshConfig = sshConfig;
    this.id = id;
  }

  public HostData(HostData hostData) { this(hostData == null ? null : hostData.sshConfig, hostData == null ? null : hostData.id); }

  public SshConfig getSshConfig() { return sshConfig; }

  public String getId() { return id; }

  public void setId(String id) { this.id = id; }

  /** This host with the connection [config], keeping its deployment id. */
  public HostData update(SshConfig config) { return new HostData(config, id); }

  public HostData copy() { return new HostData(sshConfig == null ? null : sshConfig.copy(), id); }

  @Override
  public boolean equals(Object other) {
    if (!(other instanceof HostData o)) return false;
    return Objects.equals(o.sshConfig == null ? null : o.sshConfig.getId(), sshConfig == null ? null : sshConfig.getId())
           && Objects.equals(o.id, id);
  }

  @Override
  public int hashCode() { return Objects.hashCode(sshConfig == null ? null : sshConfig.getId()) * 31 + Objects.hashCode(id); }

  @Override
  public String toString() { return "HostData(" + (sshConfig == null ? null : sshConfig.getPresentableFullName()) + ", " + id + ")"; }

  /** Writes [hostData] as attributes of [element]; nothing for null. */
  public static void save(Element element, HostData hostData) {
    if (hostData == null) return;
    if (hostData.id != null) element.setAttribute(HOST_ID, hostData.id);
    if (hostData.sshConfig != null) element.setAttribute(SSH_CONFIG_ID, hostData.sshConfig.getId());
  }

  /** The host data that [save] wrote to [element], or null when there is none. */
  public static HostData load(Element element) {
    String hostId = element.getAttributeValue(HOST_ID);
    String configId = element.getAttributeValue(SSH_CONFIG_ID);
    if (hostId == null && configId == null) return null;
    com.intellij.ssh.ui.unified.SshUiData data = SshConfigManager.getInstance(null).findCurrentDataById(configId);
    SshConfig config = data == null ? null : data.getConfig();
    if (config == null && hostId != null) config = RemoteDeploymentHelper.getSshConfig(hostId);
    return new HostData(config, hostId);
  }

  /** Removes the deployment settings of [hostData]'s host. */
  public static void deleteRemoteHost(HostData hostData) {
    if (hostData != null && hostData.id != null) RemoteDeploymentHelper.deleteRemoteHost(hostData.id);
  }

  /**
   * The host data to keep for a toolchain named [toolchainName]: [newData] (null when the toolchain is no longer
   * remote); on [save] its deployment settings are registered or updated, and those of [curData] are removed when
   * the toolchain stops being remote.
   */
  public static HostData updateHostData(HostData newData, HostData curData, String toolchainName, boolean save) {
    if (!save) return newData;
    if (newData == null) {
      deleteRemoteHost(curData);
      return null;
    }
    SshConfig config = newData.sshConfig;
    if (config == null) return newData;
    String id = newData.id;
    if (id != null && RemoteDeploymentHelper.isDeploymentConfigAvailable(id)) {
      RemoteDeploymentHelper.updateRemoteHost(id, toolchainName, config);
      return newData;
    }
    return new HostData(config, RemoteDeploymentHelper.addRemoteHost(toolchainName, config));
  }
}
