// Stand-in for the host platform's NamedConfigurable: the settings of one named item in a master-detail page.
package com.intellij.openapi.ui;

import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurationException;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import java.awt.BorderLayout;

public abstract class NamedConfigurable<T> implements Configurable {
  private final boolean nameEditable;
  private final Runnable updateTree;
  private final JTextField nameField = new JTextField();

  protected NamedConfigurable() { this(false, null); }

  protected NamedConfigurable(boolean isNameEditable, Runnable updateTree) {
    nameEditable = isNameEditable;
    this.updateTree = updateTree;
    nameField.setEditable(isNameEditable);
    nameField.getDocument().addDocumentListener(new com.intellij.ui.DocumentAdapter() {
      @Override protected void textChanged(javax.swing.event.DocumentEvent e) {
        if (nameEditable && !nameField.getText().equals(getDisplayName())) {
          setDisplayName(nameField.getText());
          if (NamedConfigurable.this.updateTree != null) NamedConfigurable.this.updateTree.run();
        }
      }
    });
  }

  public abstract void setDisplayName(String name);

  public abstract T getEditableObject();

  public abstract String getBannerSlogan();

  public abstract JComponent createOptionsPanel();

  public Icon getIcon(boolean expanded) { return null; }

  /** Shows the current display name in the name field. */
  public void updateName() { nameField.setText(getDisplayName()); }

  @Override
  public JComponent createComponent() {
    JPanel panel = new JPanel(new BorderLayout());
    updateName();
    panel.add(nameField, BorderLayout.NORTH);
    panel.add(createOptionsPanel(), BorderLayout.CENTER);
    return panel;
  }

  @Override public abstract boolean isModified();

  @Override public abstract void apply() throws ConfigurationException;

  @Override public void reset() { }

  @Override public void disposeUIResources() { }
}
