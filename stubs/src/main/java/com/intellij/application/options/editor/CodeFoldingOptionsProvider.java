// Stand-in for the host platform's CodeFoldingOptionsProvider: a part of the code folding settings page.
package com.intellij.application.options.editor;

import com.intellij.openapi.options.UnnamedConfigurable;

public interface CodeFoldingOptionsProvider extends UnnamedConfigurable { }
