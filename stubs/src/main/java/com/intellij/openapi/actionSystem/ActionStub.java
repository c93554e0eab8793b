// Stand-in for the host platform's ActionStub: an action registered by class name whose class is loaded when it is
// first used.
package com.intellij.openapi.actionSystem;

import com.intellij.openapi.extensions.PluginDescriptor;
import java.util.function.Supplier;

public class ActionStub extends AnAction {
  private final String className;
  private final String id;
  private final PluginDescriptor plugin;
  private AnAction action;

  public ActionStub(String className, String id, PluginDescriptor plugin, String iconPath, Object projectType,
                    Supplier<Presentation> templatePresentation) {
    this.className = className;
    this.id = id;
    this.plugin = plugin;
    getTemplatePresentation().copyFrom(templatePresentation.get());
  }

  public String getClassName() { return className; }
  public String getId() { return id; }
  public PluginDescriptor getPlugin() { return plugin; }

  private synchronized AnAction action() {
    if (action == null) {
      try {
        ClassLoader loader = plugin.getPluginClassLoader() != null ? plugin.getPluginClassLoader() : getClass().getClassLoader();
        action = (AnAction)stubs.host.Instantiator.create(Class.forName(className, true, loader), null);
        action.getTemplatePresentation().copyFrom(getTemplatePresentation());
      }
      catch (ClassNotFoundException e) {
        throw new IllegalStateException("no action class " + className, e);
      }
    }
    return action;
  }

  @Override public void update(AnActionEvent e) { action().update(e); }

  @Override public void actionPerformed(AnActionEvent e) { action().actionPerformed(e); }
}
