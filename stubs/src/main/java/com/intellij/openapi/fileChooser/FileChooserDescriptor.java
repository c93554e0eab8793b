// Stand-in for the host platform's FileChooserDescriptor: what a file chooser offers and its title.
package com.intellij.openapi.fileChooser;

public class FileChooserDescriptor {
  private final String extension;
  private String title;

  private boolean chooseFiles = true;
  private boolean chooseFolders;
  private boolean chooseMultiple;

  public FileChooserDescriptor(String extension) { this.extension = extension; }

  public FileChooserDescriptor(boolean chooseFiles, boolean chooseFolders, boolean chooseJars, boolean chooseJarsAsFiles,
                               boolean chooseJarContents, boolean chooseMultiple) {
    this.extension = null;
    this.chooseFiles = chooseFiles;
    this.chooseFolders = chooseFolders;
    this.chooseMultiple = chooseMultiple;
  }

  private java.util.List<String> extensionFilter;

  /** Offers only files with one of [extensions] (described as [description]). */
  public FileChooserDescriptor withExtensionFilter(String description, String... extensions) {
    extensionFilter = java.util.List.of(extensions);
    return this;
  }

  public boolean isChooseFiles() { return chooseFiles; }

  public boolean isChooseFolders() { return chooseFolders; }

  public boolean isChooseMultiple() { return chooseMultiple; }

  /** Whether [file] may be chosen. */
  public boolean isFileSelectable(com.intellij.openapi.vfs.VirtualFile file) {
    if (file == null) return false;
    if (!file.isDirectory() && fileFilter != null && !fileFilter.test(file)) return false;
    if (!file.isDirectory() && extensionFilter != null &&
        extensionFilter.stream().noneMatch(e -> e.equalsIgnoreCase(file.getExtension()))) return false;
    return file.isDirectory() ? chooseFolders : chooseFiles && (extension == null || extension.equalsIgnoreCase(file.getExtension()));
  }

  private java.util.function.Predicate<com.intellij.openapi.vfs.VirtualFile> fileFilter;

  /** Only files that [filter] accepts may be chosen. */
  public FileChooserDescriptor withFileFilter(java.util.function.Predicate<com.intellij.openapi.vfs.VirtualFile> filter) {
    fileFilter = filter;
    return this;
  }

  public FileChooserDescriptor withTitle(String title) {
    this.title = title;
    return this;
  }

  public String getTitle() { return title; }

  public void setTitle(String title) { this.title = title; }

  /** The one extension offered, or null for any file. */
  public String getExtension() { return extension; }
}
