// Stand-in for the host platform's AreaInstance: a container that holds extensions (the application or a project).
package com.intellij.openapi.extensions;

public interface AreaInstance {
}
