// Stand-in for the rd protocol model of a file editor policy: the same places as the host's FileEditorPolicy.
package com.jetbrains.rd.ide.model

enum class FileEditorPolicyModel { NONE, HIDE_DEFAULT_EDITOR, PLACE_BEFORE_DEFAULT_EDITOR, PLACE_AFTER_DEFAULT_EDITOR }
