// Stand-in for the host platform's Presentation: an action's text, description, icon and state.
package com.intellij.openapi.actionSystem;

import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.UserDataHolderBase;

import javax.swing.Icon;
import java.util.function.Supplier;

public class Presentation extends UserDataHolderBase {
  private String text;
  private String description;
  private Icon icon;
  private boolean enabled = true;
  private boolean visible = true;

  public Presentation() { }

  public Presentation(String text) { this.text = text; }

  public String getText() { return text; }

  private final java.beans.PropertyChangeSupport changes = new java.beans.PropertyChangeSupport(this);

  /** Told of each change of the text ("text"), description ("description"), icon ("icon") or a client property. */
  public void addPropertyChangeListener(java.beans.PropertyChangeListener listener) { changes.addPropertyChangeListener(listener); }

  public void setText(String text) {
    String old = this.text;
    this.text = text;
    changes.firePropertyChange("text", old, text);
  }

  public void setText(Supplier<String> text) { this.text = text == null ? null : text.get(); }

  public void setText(String text, boolean mayContainMnemonic) { this.text = text; }

  public String getDescription() { return description; }

  public void setDescription(String description) {
    String old = this.description;
    this.description = description;
    changes.firePropertyChange("description", old, description);
  }

  public void setDescription(Supplier<String> description) { this.description = description == null ? null : description.get(); }

  public Icon getIcon() { return icon; }

  public void setIcon(Icon icon) {
    Icon old = this.icon;
    this.icon = icon;
    changes.firePropertyChange("icon", old, icon);
  }

  public boolean isEnabled() { return enabled; }

  public void setEnabled(boolean enabled) { this.enabled = enabled; }

  public boolean isVisible() { return visible; }

  public void setVisible(boolean visible) { this.visible = visible; }

  public boolean isEnabledAndVisible() { return enabled && visible; }

  public void setEnabledAndVisible(boolean value) { enabled = value; visible = value; }

  public <T> void putClientProperty(Key<T> key, T value) {
    T old = getUserData(key);
    putUserData(key, value);
    changes.firePropertyChange(key.toString(), old, value);
  }

  public <T> T getClientProperty(Key<T> key) { return getUserData(key); }

  /** A presentation for the template of an action: enabled and visible, with nothing set. */
  public static Presentation newTemplatePresentation() { return new Presentation(); }

  public void copyFrom(Presentation other) {
    text = other.text;
    description = other.description;
    icon = other.icon;
    enabled = other.enabled;
    visible = other.visible;
  }

  public Presentation clone() {
    Presentation p = new Presentation(text);
    p.description = description;
    p.icon = icon;
    p.enabled = enabled;
    p.visible = visible;
    return p;
  }

  private boolean popupGroup;
  private boolean applicationScope;

  /** Whether the action may run with no project open. */
  public boolean isApplicationScope() { return applicationScope; }

  public void setApplicationScope(boolean applicationScope) { this.applicationScope = applicationScope; }
  private boolean performGroup;

  public boolean isPopupGroup() { return popupGroup; }

  public void setPopupGroup(boolean popupGroup) { this.popupGroup = popupGroup; }

  public boolean isPerformGroup() { return performGroup; }

  public void setPerformGroup(boolean performGroup) { this.performGroup = performGroup; }
}
