// Stand-in for the host platform's target of "Select In": a view that can show a file.
package com.intellij.ide;

public interface SelectInTarget {
}
