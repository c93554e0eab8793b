// Stand-in for the host platform's RunnerLayoutUi: the tabs of a run or debug window.
package com.intellij.execution.ui;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.project.Project;
import com.intellij.ui.content.Content;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

public interface RunnerLayoutUi {
  Content createContent(String contentId, JComponent component, String displayName, Icon icon, JComponent toFocus);

  Content addContent(Content content);

  void selectAndFocus(Content content, boolean requestFocus, boolean forced);

  JComponent getComponent();

  List<Content> getContents();

  LayoutOptions getOptions();

  /** The content created under [contentId], or null. */
  default Content findContent(String contentId) { return null; }

  /** Removes [content]; false when it was not shown. */
  default boolean removeContent(Content content, boolean dispose) { return getContents().remove(content); }

  /** The layout's first-show settings. */
  default LayoutStateDefaults getDefaults() { return (contentId, condition) -> null; }

  /** The tabs' manager; disposed when the window closes. */
  default com.intellij.ui.content.ContentManager getContentManager() { throw new UnsupportedOperationException("this layout has no content manager"); }

  /** What the layout shows first. */
  interface LayoutStateDefaults {
    LayoutStateDefaults initContentAttraction(String contentId, String condition);
  }

  /** Toolbars of the window. */
  interface LayoutOptions {
    LayoutOptions setLeftToolbar(ActionGroup group, String place);
  }

  final class Factory {
    private final Project project;

    private Factory(Project project) { this.project = project; }

    public static Factory getInstance(Project project) { return new Factory(project); }

    /** A window with tabs of its contents. */
    public RunnerLayoutUi create(String runnerId, String runnerTitle, String sessionName, Disposable parent) {
      return new RunnerLayoutUi() {
        private final List<Content> contents = new ArrayList<>();
        private final java.util.Map<String, Content> byId = new java.util.HashMap<>();
        private final com.intellij.ui.content.ContentManager contentManager = new com.intellij.ui.content.ContentManager();
        private final JTabbedPane tabs = new JTabbedPane();
        private final JPanel component = new JPanel(new BorderLayout());

        {
          component.add(tabs, BorderLayout.CENTER);
        }

        @Override public Content createContent(String contentId, JComponent c, String displayName, Icon icon, JComponent toFocus) {
          Content content = com.intellij.ui.content.ContentFactory.getInstance().createContent(c, displayName, false);
          byId.put(contentId, content);
          return content;
        }

        @Override public Content addContent(Content content) {
          contents.add(content);
          tabs.addTab(content.getDisplayName(), content.getComponent());
          return content;
        }

        @Override public void selectAndFocus(Content content, boolean requestFocus, boolean forced) {
          int index = tabs.indexOfComponent(content.getComponent());
          if (index >= 0) tabs.setSelectedIndex(index);
        }

        @Override public JComponent getComponent() { return component; }

        @Override public List<Content> getContents() { return contents; }
        @Override public Content findContent(String contentId) { return byId.get(contentId); }
        @Override public boolean removeContent(Content content, boolean dispose) {
          if (!contents.remove(content)) return false;
          tabs.remove(content.getComponent());
          byId.values().remove(content);
          return true;
        }
        @Override public com.intellij.ui.content.ContentManager getContentManager() { return contentManager; }

        @Override public LayoutOptions getOptions() {
          return new LayoutOptions() {
            @Override public LayoutOptions setLeftToolbar(ActionGroup group, String place) { return this; }
          };
        }
      };
    }
  }
}
