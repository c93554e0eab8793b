// Stand-in for the host platform's LookupEx: a lookup shown in an editor.
package com.intellij.codeInsight.lookup;

public interface LookupEx extends Lookup {
}
