// Stand-in for the rd protocol model of a file editor shown on the client.
package com.jetbrains.rd.ide.model

abstract class FileEditorModel
