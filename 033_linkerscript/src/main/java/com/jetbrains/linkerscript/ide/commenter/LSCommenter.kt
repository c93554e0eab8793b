package com.jetbrains.linkerscript.ide.commenter

import com.intellij.codeInsight.generation.SelfManagingCommenter
import com.intellij.codeInsight.generation.SelfManagingCommenterUtil
import com.intellij.lang.CodeDocumentationAwareCommenter
import com.intellij.lang.Commenter
import com.intellij.openapi.editor.Document
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiComment
import com.intellij.psi.PsiFile
import com.intellij.psi.tree.IElementType
import com.intellij.psi.util.PsiTreeUtil
import com.jetbrains.linkerscript.lang.core.psi.LSElementTypes

class LSCommenter : Commenter, CodeDocumentationAwareCommenter,
    SelfManagingCommenter<CommentHolder> {

    // Documentation comments are not supported
    override fun isDocumentationComment(element: PsiComment?): Boolean = false
    override fun getDocumentationCommentTokenType(): IElementType? = null
    override fun getDocumentationCommentLinePrefix(): String? = null
    override fun getDocumentationCommentPrefix(): String? = null
    override fun getDocumentationCommentSuffix(): String? = null

    // No line comments; lines are commented with block comments
    override fun getLineCommentTokenType(): IElementType? = null
    /**
     * Because the line-comment token and prefix are null, line actions go through the
     * SelfManagingCommenter methods below instead of a prefix.
     */
    override fun getBlockCommentTokenType(): IElementType = LSElementTypes.BLOCK_COMMENT
    override fun getLineCommentPrefix(): String? = null
    override fun getCommentPrefix(
        line: Int,
        document: Document,
        data: CommentHolder
    ): String? = null

    override fun getBlockCommentPrefix() = "/*"
    /**
     * These position-aware overloads ignore the selection and the holder and return the fixed
     * markers.
     */
    override fun getBlockCommentPrefix(
        selectionStart: Int,
        document: Document,
        data: CommentHolder
    ): String = blockCommentPrefix
    override fun getBlockCommentSuffix() = "*/"
    override fun getBlockCommentSuffix(
        selectionEnd: Int,
        document: Document,
        data: CommentHolder
    ): String = blockCommentSuffix
    override fun getCommentedBlockCommentPrefix() = "*//*"
    override fun getCommentedBlockCommentSuffix() = "*//*"
    /**
     * Uses the same markers as insertion, so a range commented here is recognized again when it is
     * uncommented.
     */
    override fun getBlockCommentRange(
        selectionStart: Int,
        selectionEnd: Int,
        document: Document,
        data: CommentHolder
    ): TextRange? =
        SelfManagingCommenterUtil.getBlockCommentRange(selectionStart, selectionEnd, document, blockCommentPrefix, blockCommentSuffix)

    override fun insertBlockComment(
        startOffset: Int,
        endOffset: Int,
        document: Document,
        data: CommentHolder?
    ): TextRange =
        SelfManagingCommenterUtil.insertBlockComment(
            startOffset, endOffset, document,
            blockCommentPrefix, blockCommentSuffix
        )

    override fun uncommentBlockComment(
        startOffset: Int,
        endOffset: Int,
        document: Document,
        data: CommentHolder?
    ) = SelfManagingCommenterUtil.uncommentBlockComment(
        startOffset, endOffset, document,
        blockCommentPrefix, blockCommentSuffix
    )

    override fun commentLine(line: Int, offset: Int, document: Document, data: CommentHolder) {
        SelfManagingCommenterUtil.insertBlockComment(
            document.getLineStartOffset(line),
            document.getLineEndOffset(line),
            document, blockCommentPrefix, blockCommentSuffix
        )
    }

    /**
     * Removes the markers around the whole comment found at offset. For a comment that spans
     * several lines, that range can reach beyond this line. If the leaf at offset is not itself a
     * PsiComment, the document stays unchanged.
     */
    override fun uncommentLine(line: Int, offset: Int, document: Document, data: CommentHolder) {
        val comment = data.file.findElementAt(offset)
        if (comment is PsiComment){
            val commentRange = comment.textRange
            SelfManagingCommenterUtil.uncommentBlockComment(
                commentRange.startOffset,
                commentRange.endOffset,
                document,
                blockCommentPrefix,
                blockCommentSuffix
            )
        }

    }

    /**
     * Both states store only the file. The selection and line bounds are passed again to each
     * later call.
     */
    override fun createBlockCommentingState(
        selectionStart: Int,
        selectionEnd: Int,
        document: Document,
        file: PsiFile
    ): CommentHolder = CommentHolder(file)

    override fun createLineCommentingState(
        startLine: Int,
        endLine: Int,
        document: Document,
        file: PsiFile
    ): CommentHolder = CommentHolder(file)

    /**
     * Returns true when the leaf at offset is a comment or sits inside one. A null leaf makes
     * getParentOfType return null, so the result is false.
     */
    override fun isLineCommented(line: Int, offset: Int, document: Document, data: CommentHolder): Boolean {
        val element = data.file.findElementAt(offset)
        return element is PsiComment ||
                PsiTreeUtil.getParentOfType(element, PsiComment::class.java) != null
    }
}
