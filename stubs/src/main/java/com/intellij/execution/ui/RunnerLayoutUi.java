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
        private final JTabbedPane tabs = new JTabbedPane();
        private final JPanel component = new JPanel(new BorderLayout());

        {
          component.add(tabs, BorderLayout.CENTER);
        }

        @Override public Content createContent(String contentId, JComponent c, String displayName, Icon icon, JComponent toFocus) {
          return com.intellij.ui.content.ContentFactory.getInstance().createContent(c, displayName, false);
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

        @Override public LayoutOptions getOptions() {
          return new LayoutOptions() {
            @Override public LayoutOptions setLeftToolbar(ActionGroup group, String place) { return this; }
          };
        }
      };
    }
  }
}
