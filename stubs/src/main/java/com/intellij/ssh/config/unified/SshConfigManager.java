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

  public SshConfig findCurrentDataById(String id) { return findConfigById(id); }

  public List<SshConfig> getConfigs() { return new ArrayList<>(myConfigs.values()); }

  public void addOrUpdate(SshConfig config) { myConfigs.put(config.getId(), config); }

  public void remove(String id) { myConfigs.remove(id); }
}
