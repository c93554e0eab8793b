package com.jetbrains.rdserver.fileEditors

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.fileEditor.FileEditorProvider
import com.intellij.openapi.fileEditor.ex.FileEditorWithProvider
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rd.ide.model.FileEditorModel
import com.jetbrains.rd.util.lifetime.Lifetime

/** Makes the client's model of the editors of one kind; a guest is given an editor only where a creator accepts it. */
interface BackendFileEditorModelCreator {
    fun accept(session: ClientProjectSession, file: VirtualFile, provider: FileEditorProvider): Boolean

    fun createModel(session: ClientProjectSession, lifetime: Lifetime, editorWithProvider: FileEditorWithProvider): FileEditorModel

    companion object {
        @JvmField
        val EP: ExtensionPointName<BackendFileEditorModelCreator> = ExtensionPointName.create("com.jetbrains.rdserver.fileEditorModelCreator")
    }
}
