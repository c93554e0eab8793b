// Stand-in for the host platform's SshConfigComboBox: picks one of the known SSH configurations, with a settings button.
package com.intellij.ssh.ui.unified;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.ssh.config.unified.SshConfig;
import com.intellij.ssh.config.unified.SshConfigManager;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import java.awt.BorderLayout;

public class SshConfigComboBox extends JPanel {
  private final Project project;
  private final JComboBox<SshConfig> combo = new JComboBox<>();
  private final JButton button = new JButton("...");
  private SshConfigVisibility visibility;

  public SshConfigComboBox(Project project, Disposable parent, SshConfigVisibility visibility) {
    super(new BorderLayout());
    this.project = project;
    this.visibility = visibility;
    add(combo, BorderLayout.CENTER);
    add(button, BorderLayout.EAST);
    reload();
  }

  public JButton getButton() { return button; }

  public SshConfig getSelectedSshConfig() { return (SshConfig)combo.getSelectedItem(); }

  public void select(SshConfig config) { combo.setSelectedItem(config); }

  /** Lists the configurations again, keeping the selection. */
  public void reload() {
    SshConfig selected = getSelectedSshConfig();
    reload(selected == null ? null : selected.getId(), visibility);
  }

  /** Lists the configurations again and selects the one with [idToSelect]. */
  public void reload(String idToSelect, SshConfigVisibility visibility) {
    this.visibility = visibility;
    combo.removeAllItems();
    SshConfig toSelect = null;
    for (SshConfig config : SshConfigManager.getInstance(project).getConfigs()) {
      combo.addItem(config);
      if (config.getId() != null && config.getId().equals(idToSelect)) toSelect = config;
    }
    combo.setSelectedItem(toSelect);
  }

  /** [listener] runs when another configuration is picked. */
  public void setDataListener(Runnable listener) { combo.addActionListener(e -> listener.run()); }
}
