// Stand-in for the host platform's SMTestRunnerResultsForm: the tree of a test run's results, shown as a Swing tree.
package com.intellij.execution.testframework.sm.runner.ui;

import com.intellij.execution.testframework.sm.runner.SMTestProxy;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

public class SMTestRunnerResultsForm {
  private final SMTestProxy myRoot;

  public SMTestRunnerResultsForm(String rootName) { myRoot = new SMTestProxy(rootName, true, null); }

  public SMTestProxy getTestsRootNode() { return myRoot; }

  /** The tree as it stands now. */
  public JComponent createComponent() { return new JScrollPane(new JTree(node(myRoot))); }

  private static DefaultMutableTreeNode node(SMTestProxy proxy) {
    DefaultMutableTreeNode node = new DefaultMutableTreeNode(proxy);
    for (SMTestProxy child : proxy.getChildren()) node.add(node(child));
    return node;
  }
}
