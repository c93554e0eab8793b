// Stand-in for the host platform's provider of extra data of a file that is sent to clients under its id.
package com.intellij.openapi.vfs;

public interface VirtualFileCustomDataProvider<T> {
  String getId();
}
