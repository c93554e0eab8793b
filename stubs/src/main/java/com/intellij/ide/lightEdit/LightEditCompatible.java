// Stand-in for the host platform's LightEditCompatible: marks an action that works in the light-edit mode too.
package com.intellij.ide.lightEdit;

public interface LightEditCompatible {
}
