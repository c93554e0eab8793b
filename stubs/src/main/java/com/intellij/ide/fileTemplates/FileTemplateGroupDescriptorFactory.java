// Stand-in for the host platform's FileTemplateGroupDescriptorFactory: a plug-in's group of file templates.
package com.intellij.ide.fileTemplates;

public interface FileTemplateGroupDescriptorFactory {
  FileTemplateGroupDescriptor getFileTemplatesDescriptor();
}
