// Stand-in for the host platform's FileChooserDescriptorFactory.
package com.intellij.openapi.fileChooser;

public final class FileChooserDescriptorFactory {
  private FileChooserDescriptorFactory() { }

  public static FileChooserDescriptor createSingleFileDescriptor(String extension) { return new FileChooserDescriptor(extension); }
}
