// Stand-in for the host platform's SshConfigManager: the saved SSH connections, kept in memory.
package com.intellij.ssh.config.unified;

import com.intellij.openapi.project.Project;
import com.intellij.util.messages.Topic;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SshConfigManager {
  public interface Listener {
    default void sshConfigsChanged() { }
  }

  public static final Topic<Listener> SSH_CONFIGS = new Topic<>("SSH configs", Listener.class);

  private static final SshConfigManager INSTANCE = new SshConfigManager();
  private final Map<String, SshConfig> myConfigs = new ConcurrentHashMap<>();

  public static SshConfigManager getInstance(Project project) { return INSTANCE; }

  public SshConfig findConfigById(String id) { return id == null ? null : myConfigs.get(id); }

  /** The configuration with [id] as the settings UI holds it, or null. */
  public com.intellij.ssh.ui.unified.SshUiData findCurrentDataById(String id) {
    SshConfig config = findConfigById(id);
    return config == null ? null : new com.intellij.ssh.ui.unified.SshUiData(config);
  }

  /** The configuration shown under [name], or null. */
  public SshConfig findConfigByName(String name) {
    for (SshConfig config : myConfigs.values()) if (config.getName().equals(name)) return config;
    return null;
  }

  public List<SshConfig> getConfigs() { return new ArrayList<>(myConfigs.values()); }

  public void addOrUpdate(SshConfig config) { myConfigs.put(config.getId(), config); }

  public void remove(String id) { myConfigs.remove(id); }
}
