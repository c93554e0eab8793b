// Stand-in for the host platform's ProjectViewModuleNode: a module's node in the project view.
package com.intellij.ide.projectView.impl.nodes;

public class ProjectViewModuleNode {
}
