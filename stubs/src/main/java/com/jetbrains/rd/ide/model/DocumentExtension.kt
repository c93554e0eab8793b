// Stand-in for the rd protocol model's DocumentExtension: extra data that a shared document carries.
package com.jetbrains.rd.ide.model

abstract class DocumentExtension
