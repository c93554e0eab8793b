// Stand-in for the rd platform's conversion of a file editor policy to its protocol model.
package com.jetbrains.rd.ide.fileEditors

import com.intellij.openapi.fileEditor.FileEditorPolicy
import com.jetbrains.rd.ide.model.FileEditorPolicyModel

fun FileEditorPolicy.toModel(): FileEditorPolicyModel = FileEditorPolicyModel.valueOf(name)
