// Stand-in for the rd protocol model of a text file editor shown on the client: its editor's id, its component, its provider.
package com.jetbrains.rd.ide.model

import com.jetbrains.ide.model.uiautomation.BeControl

class TextFileEditorModel(val textControlId: TextControlId, val component: BeControl, val provider: FileEditorProviderModel) : FileEditorModel()
