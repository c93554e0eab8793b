// Stand-in for the host platform's FileChooserDescriptor: what a file chooser offers and its title.
package com.intellij.openapi.fileChooser;

public class FileChooserDescriptor {
  private final String extension;
  private String title;

  public FileChooserDescriptor(String extension) { this.extension = extension; }

  public FileChooserDescriptor withTitle(String title) {
    this.title = title;
    return this;
  }

  public String getTitle() { return title; }

  /** The one extension offered, or null for any file. */
  public String getExtension() { return extension; }
}
