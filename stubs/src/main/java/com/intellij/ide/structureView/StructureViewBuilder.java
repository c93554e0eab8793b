// Stand-in for the host platform's StructureViewBuilder: makes a file's structure view.
package com.intellij.ide.structureView;

public interface StructureViewBuilder { }
