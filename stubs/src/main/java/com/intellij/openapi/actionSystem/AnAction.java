// Stand-in for the host platform's AnAction: an action with a template presentation.
package com.intellij.openapi.actionSystem;

import javax.swing.Icon;
import java.util.function.Supplier;

public abstract class AnAction {
  public static final AnAction[] EMPTY_ARRAY = new AnAction[0];
  private final Presentation templatePresentation = new Presentation();

  public AnAction() { }

  public AnAction(Icon icon) { templatePresentation.setIcon(icon); }

  public AnAction(String text) { templatePresentation.setText(text); }

  public AnAction(Supplier<String> text) { templatePresentation.setText(text); }

  public AnAction(Supplier<String> text, Supplier<String> description) { this(text, description, null); }

  public AnAction(String text, String description, Icon icon) {
    templatePresentation.setText(text);
    templatePresentation.setDescription(description);
    templatePresentation.setIcon(icon);
  }

  public AnAction(Supplier<String> text, Supplier<String> description, Icon icon) {
    templatePresentation.setText(text);
    templatePresentation.setDescription(description);
    templatePresentation.setIcon(icon);
  }

  public AnAction(Supplier<String> text, Icon icon) { this(text, () -> null, icon); }

  public abstract void actionPerformed(AnActionEvent e);

  /** Performs this action when one of [shortcutSet]'s keys is pressed in [component], until [parentDisposable] is disposed. */
  public void registerCustomShortcutSet(ShortcutSet shortcutSet, javax.swing.JComponent component, com.intellij.openapi.Disposable parentDisposable) {
    registerCustomShortcutSet(shortcutSet, component);
    com.intellij.openapi.util.Disposer.register(parentDisposable, () -> {
      for (javax.swing.KeyStroke key : shortcutSet.getKeyStrokes()) {
        component.getInputMap(javax.swing.JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).remove(key);
      }
      component.getActionMap().remove(this);
    });
  }

  /** Performs this action when one of [shortcutSet]'s keys is pressed in [component]. */
  public void registerCustomShortcutSet(ShortcutSet shortcutSet, javax.swing.JComponent component) {
    AnAction action = this;
    for (javax.swing.KeyStroke key : shortcutSet.getKeyStrokes()) {
      component.getInputMap(javax.swing.JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(key, action);
      component.getActionMap().put(action, new javax.swing.AbstractAction() {
        @Override public void actionPerformed(java.awt.event.ActionEvent e) {
          action.actionPerformed(AnActionEvent.createFromDataContext("shortcut", templatePresentation.clone(), id -> null));
        }
      });
    }
  }

  public void update(AnActionEvent e) { }

  public void beforeActionPerformedUpdate(AnActionEvent e) { update(e); }

  public ActionUpdateThread getActionUpdateThread() { return ActionUpdateThread.BGT; }

  public final Presentation getTemplatePresentation() { return templatePresentation; }

  public final String getTemplateText() { return templatePresentation.getText(); }

  public boolean isDumbAware() { return this instanceof com.intellij.openapi.project.DumbAware; }

  public void setDefaultIcon(boolean isDefaultIconSet) { }

  private final java.util.List<java.util.function.Supplier<String>> synonyms = new java.util.ArrayList<>();

  /** Other names a person may search this action by. */
  public java.util.List<java.util.function.Supplier<String>> getSynonyms() { return synonyms; }

  public void addSynonym(java.util.function.Supplier<String> synonym) { synonyms.add(synonym); }

  @Override public String toString() { return String.valueOf(templatePresentation.getText()); }

  /** The project of the event's data context, or null. */
  public static com.intellij.openapi.project.Project getEventProject(AnActionEvent e) { return e == null ? null : e.getProject(); }
}
