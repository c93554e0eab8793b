package com.jetbrains.cidr.system

import com.intellij.ssh.config.unified.SshConfig
import com.intellij.ssh.config.unified.SshConfigManager
import org.jdom.Element

/**
 * The remote host of an SSH toolchain: its SSH connection ([sshConfig]) and the id of its deployment settings
 * ([id], null until the host is registered).
 */
class HostData @JvmOverloads constructor(val sshConfig: SshConfig?, var id: String? = null) {
  constructor(hostData: HostData?) : this(hostData?.sshConfig, hostData?.id)

  /** This host with the connection [config], keeping its deployment id. */
  fun update(config: SshConfig): HostData = HostData(config, id)

  fun copy(): HostData = HostData(sshConfig?.copy(), id)

  override fun equals(other: Any?): Boolean = other is HostData && other.sshConfig?.id == sshConfig?.id && other.id == id

  override fun hashCode(): Int = (sshConfig?.id?.hashCode() ?: 0) * 31 + (id?.hashCode() ?: 0)

  override fun toString(): String = "HostData(${sshConfig?.presentableFullName}, $id)"

  companion object {
    private const val HOST_ID = "hostId"
    private const val SSH_CONFIG_ID = "sshConfigId"

    /** Writes [hostData] as attributes of [element]; nothing for null. */
    @JvmStatic
    fun save(element: Element, hostData: HostData?) {
      if (hostData == null) return
      hostData.id?.let { element.setAttribute(HOST_ID, it) }
      hostData.sshConfig?.let { element.setAttribute(SSH_CONFIG_ID, it.id) }
    }

    /** The host data that [save] wrote to [element], or null when there is none. */
    @JvmStatic
    fun load(element: Element): HostData? {
      val hostId = element.getAttributeValue(HOST_ID)
      val configId = element.getAttributeValue(SSH_CONFIG_ID)
      if (hostId == null && configId == null) return null
      val config = SshConfigManager.getInstance(null).findCurrentDataById(configId)
                   ?: hostId?.let { RemoteDeploymentHelper.getSshConfig(it) }
      return HostData(config, hostId)
    }

    /** Removes the deployment settings of [hostData]'s host. */
    @JvmStatic
    fun deleteRemoteHost(hostData: HostData?) {
      hostData?.id?.let { RemoteDeploymentHelper.deleteRemoteHost(it) }
    }

    /**
     * The host data to keep for a toolchain named [toolchainName]: [newData] (null when the toolchain is no longer
     * remote); on [save] its deployment settings are registered or updated, and those of [curData] are removed when
     * the toolchain stops being remote.
     */
    @JvmStatic
    fun updateHostData(newData: HostData?, curData: HostData?, toolchainName: String, save: Boolean): HostData? {
      if (!save) return newData
      if (newData == null) {
        deleteRemoteHost(curData)
        return null
      }
      val config = newData.sshConfig ?: return newData
      val id = newData.id
      if (id != null && RemoteDeploymentHelper.isDeploymentConfigAvailable(id)) {
        RemoteDeploymentHelper.updateRemoteHost(id, toolchainName, config)
        return newData
      }
      return HostData(config, RemoteDeploymentHelper.addRemoteHost(toolchainName, config))
    }
  }
}
