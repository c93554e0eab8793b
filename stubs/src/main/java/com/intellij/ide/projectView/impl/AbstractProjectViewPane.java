// Stand-in for the host platform's AbstractProjectViewPane: one pane of the project view and its tree.
package com.intellij.ide.projectView.impl;

import com.intellij.ide.SelectInTarget;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.DataSink;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ActionCallback;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.ui.tree.TreeUtil;
import java.util.ArrayList;
import java.util.List;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

public abstract class AbstractProjectViewPane implements Disposable {
  protected final Project myProject;
  protected JTree myTree;

  protected AbstractProjectViewPane() { this(null); }

  protected AbstractProjectViewPane(Project project) { myProject = project; }

  public JTree getTree() { return myTree; }

  public abstract String getId();

  public int getWeight() { return 0; }

  public abstract String getTitle();

  public abstract Icon getIcon();

  public abstract JComponent createComponent();

  public abstract SelectInTarget createSelectInTarget();

  public abstract ActionCallback updateFromRoot(boolean restoreExpandedPaths);

  public abstract void select(Object element, VirtualFile file, boolean requestFocus);

  public boolean supportsManualOrder() { return false; }

  public boolean supportsAbbreviatePackageNames() { return false; }

  public boolean supportsCompactDirectories() { return false; }

  public boolean supportsFlattenModules() { return false; }

  public boolean supportsHideEmptyMiddlePackages() { return false; }

  public boolean supportsShowExcludedFiles() { return false; }

  public boolean supportsShowLibraryContents() { return false; }

  public boolean supportsShowModules() { return false; }

  public boolean supportsFoldersAlwaysOnTop() { return true; }

  public boolean supportsSortByType() { return true; }

  public boolean supportsSortByTime() { return true; }

  /** Lets the pane's tree take part in drag-and-drop. */
  protected void enableDnD() { }

  /** Puts the pane's data (selection, files, providers) into [sink]. */
  public void uiDataSnapshot(DataSink sink) { }

  @Override
  public void dispose() { myTree = null; }

  /** The user objects of the selected paths of the tree that are of [type]. */
  public <T> List<T> getSelectedNodes(Class<T> type) {
    List<T> nodes = new ArrayList<>();
    TreePath[] paths = myTree == null ? null : myTree.getSelectionPaths();
    if (paths == null) return nodes;
    for (TreePath path : paths) {
      T node = TreeUtil.getLastUserObject(type, path);
      if (node != null) nodes.add(node);
    }
    return nodes;
  }

  /** Remembers which paths of the tree are expanded. */
  protected void saveExpandedPaths() {
    myExpandedPaths.clear();
    if (myTree == null) return;
    for (int row = 0; row < myTree.getRowCount(); row++) {
      TreePath path = myTree.getPathForRow(row);
      if (myTree.isExpanded(path)) myExpandedPaths.add(path);
    }
  }

  /** Expands again the paths remembered by saveExpandedPaths. */
  protected void restoreExpandedPaths() {
    if (myTree != null) TreeUtil.restoreExpandedPaths(myTree, myExpandedPaths);
  }

  private final List<TreePath> myExpandedPaths = new ArrayList<>();

  /** A pane that selects elements asynchronously and tells when it is done. */
  public interface ProjectViewPaneWithAsyncSelect {
    ActionCallback selectCB(Object element, VirtualFile file, boolean requestFocus);
  }
}
