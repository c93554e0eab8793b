// Stand-in for the host platform's ShowSettingsUtil: "shows" a settings page by creating its form, filling it from
// the settings and printing its name.
package com.intellij.openapi.options;

import com.intellij.openapi.project.Project;
import stubs.host.Extension;
import stubs.host.Host;
import stubs.host.Instantiator;

public class ShowSettingsUtil {
  private static final ShowSettingsUtil INSTANCE = new ShowSettingsUtil();

  public static ShowSettingsUtil getInstance() { return INSTANCE; }

  /** Shows [configurable] on its own, after [advancedInitialization] ran; true (the stand-in has no Cancel). */
  public boolean editConfigurable(Project project, Configurable configurable, Runnable advancedInitialization) {
    configurable.createComponent();
    if (advancedInitialization != null) advancedInitialization.run();
    System.out.println("[host] settings page shown: " + configurable.getDisplayName());
    return true;
  }

  /** Shows a new page of [configurableClass], made as its project or application configurable registration says. */
  public <T extends Configurable> void showSettingsDialog(Project project, Class<T> configurableClass) {
    showSettingsDialog(project, configurableClass, null);
  }

  /** The same, with [additionalConfiguration] applied to the page before it is shown. */
  public <T extends Configurable> void showSettingsDialog(Project project, Class<T> configurableClass,
                                                          java.util.function.Consumer<? super T> additionalConfiguration) {
    Object page = null;
    for (String ep : new String[]{"com.intellij.projectConfigurable", "com.intellij.applicationConfigurable"}) {
      for (Extension ext : Host.records(ep)) {
        if (configurableClass.getName().equals(ext.getClassName())) page = ext.create(ep.contains("project") ? project : null);
      }
    }
    T configurable = configurableClass.cast(page != null ? page : Instantiator.create(configurableClass, project));
    if (additionalConfiguration != null) additionalConfiguration.accept(configurable);
    show(configurable);
  }

  /** Shows the page registered with the id or display name [nameToSelect], printing its check boxes and labels. */
  public void showSettingsDialog(Project project, String nameToSelect) {
    for (String ep : new String[]{"com.intellij.projectConfigurable", "com.intellij.applicationConfigurable"}) {
      for (Extension ext : Host.records(ep)) {
        if (!nameToSelect.equals(ext.attr("id")) && !nameToSelect.equals(ext.attr("displayName"))) continue;
        Object page = ext.create(ep.contains("project") ? project : null);
        // a page registered by its provider is the one the provider makes, if it can make one
        if (page instanceof ConfigurableProvider provider) page = provider.canCreateConfigurable() ? provider.createConfigurable() : null;
        if (page == null) continue;
        show((Configurable)page);
        return;
      }
    }
    System.out.println("[host] no settings page " + nameToSelect);
  }

  /** Shows a new [configurable]: its form filled from the settings, printing its check boxes and labels. */
  private static void show(Configurable configurable) {
    javax.swing.JComponent form = configurable.createComponent();
    configurable.reset();
    System.out.println("[host] settings page shown: " + configurable.getDisplayName());
    if (form != null) {
      printForm(form);
      com.intellij.util.ui.ShowingScopeKt.showOnHost(form, true);
      watch(form);
      com.intellij.util.ui.ShowingScopeKt.showOnHost(form, false);
    }
  }

  private static void printForm(java.awt.Component component) {
    if (!component.isVisible()) return;
    if (component instanceof javax.swing.AbstractButton b && b.getText() != null && !b.getText().isEmpty()) {
      System.out.println("[host]   [" + (b.isSelected() ? "x" : " ") + "] " + b.getText() + (b.isEnabled() ? "" : " (disabled)"));
    }
    else if (component instanceof javax.swing.JLabel l && l.getText() != null && !l.getText().isEmpty()) {
      System.out.println("[host]   " + l.getText());
    }
    if (component instanceof java.awt.Container c) for (java.awt.Component child : c.getComponents()) printForm(child);
  }

  /**
   * The page stays open until its texts have not changed for a second (five at most; thirty while a label shows a
   * progress icon), printing each new text, empty-field hint and the texts of the components that the page adds
   * meanwhile.
   */
  private static void watch(java.awt.Component form) {
    long[] lastChange = {System.currentTimeMillis()};
    java.beans.PropertyChangeListener listener = e -> {
      lastChange[0] = System.currentTimeMillis();
      if (e.getNewValue() != null && !e.getNewValue().toString().isEmpty()) System.out.println("[host]   now: " + e.getNewValue());
    };
    java.util.List<java.awt.Component> texts = new java.util.ArrayList<>();
    collectTexts(form, texts);
    for (java.awt.Component c : texts) c.addPropertyChangeListener("text", listener);
    java.util.Set<java.awt.Component> fields = new java.util.HashSet<>();
    long start = System.currentTimeMillis();
    try {
      while (System.currentTimeMillis() - lastChange[0] < 1000 && System.currentTimeMillis() - start < (busy(form) ? 30000 : 5000)) {
        java.util.List<java.awt.Component> all = new java.util.ArrayList<>();
        collectFields(form, all);
        for (java.awt.Component field : all) if (fields.add(field)) field.addPropertyChangeListener("StatusText.text", listener);
        Thread.sleep(100);
        java.util.List<java.awt.Component> now = new java.util.ArrayList<>();
        collectTexts(form, now);
        for (java.awt.Component c : now) {
          if (texts.contains(c)) continue;
          texts.add(c);
          c.addPropertyChangeListener("text", listener);
          boolean visible = true;
          for (java.awt.Component p = c; p != null && p != form; p = p.getParent()) visible &= p.isVisible();
          if (visible) printForm(c);
          lastChange[0] = System.currentTimeMillis();
        }
      }
    }
    catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
    for (java.awt.Component c : texts) c.removePropertyChangeListener("text", listener);
    for (java.awt.Component c : fields) c.removePropertyChangeListener("StatusText.text", listener);
  }

  /** True while a label of the page shows a progress icon: the page is still working. */
  private static boolean busy(java.awt.Component component) {
    if (component instanceof javax.swing.JLabel l && l.getIcon() instanceof com.intellij.ui.AnimatedIcon) return true;
    if (component instanceof java.awt.Container c) for (java.awt.Component child : c.getComponents()) if (busy(child)) return true;
    return false;
  }

  private static void collectFields(java.awt.Component component, java.util.List<java.awt.Component> result) {
    if (component instanceof javax.swing.text.JTextComponent) result.add(component);
    if (component instanceof javax.swing.JComboBox<?> box && box.isEditable()) result.add(box.getEditor().getEditorComponent());
    if (component instanceof java.awt.Container c) for (java.awt.Component child : c.getComponents()) collectFields(child, result);
  }

  private static void collectTexts(java.awt.Component component, java.util.List<java.awt.Component> result) {
    if (component instanceof javax.swing.JLabel || component instanceof javax.swing.AbstractButton) result.add(component);
    if (component instanceof java.awt.Container c) for (java.awt.Component child : c.getComponents()) collectTexts(child, result);
  }
}
