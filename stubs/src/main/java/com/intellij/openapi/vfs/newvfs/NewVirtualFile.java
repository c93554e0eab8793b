// Stand-in for the host platform's NewVirtualFile: a file of a real file system (the local one here).
package com.intellij.openapi.vfs.newvfs;

import com.intellij.openapi.vfs.VirtualFile;

public abstract class NewVirtualFile extends VirtualFile {
}
