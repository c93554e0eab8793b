// Stand-in for the host platform's StateSplitterEx: the base of splitters that write each part of a state to its own file.
package com.intellij.openapi.components;

public abstract class StateSplitterEx implements StateSplitter {
}
