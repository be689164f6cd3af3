/*
 * Models one comment document of type "YovoContentComment". It links the comment's text, author,
 * type code, and creation and expiration strings to the content document it belongs to. Each field
 * maps to its JSON key through the constants above it. The parent content's id is stored under the
 * key "YOVOContent". All accessors are plain pass-throughs, and the date strings are never parsed.
 */
package com.cysato.android.yovo.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class YovoContentComment extends YovoCBLModel {

    public static final String TAG = YovoContentComment.class.getSimpleName();

    public static final String PROPERTY_COMMENT_CREATION_DATE = "commentCreationDate";
    public static final String PROPERTY_COMMENT_EXPIRATION_DATE = "commentExpirationDate";
    public static final String PROPERTY_COMMENT_TEXT = "commentText";
    public static final String PROPERTY_COMMENT_TYPE = "commentType";
    public static final String PROPERTY_CONTENT_AUTHOR = "contentAuthor";
    /**
     * The constant's value is "YOVOContent", not a name ending in "DocId", so the parent id is
     * read and written under that key.
     */
    public static final String PROPERTY_CONTENT_DOC_ID = "YOVOContent";

    @JsonProperty(PROPERTY_COMMENT_CREATION_DATE)
    private String commentCreationDate;
    @JsonProperty(PROPERTY_COMMENT_EXPIRATION_DATE)
    private String commentExpirationDate;
    @JsonProperty(PROPERTY_COMMENT_TEXT)
    private String commentText;
    /**
     * A primitive int, so a comment read without this key gets 0 rather than null.
     */
    @JsonProperty(PROPERTY_COMMENT_TYPE)
    private int commentType;
    @JsonProperty(PROPERTY_CONTENT_AUTHOR)
    private ContentAuthor contentAuthor;
    @JsonProperty(PROPERTY_CONTENT_DOC_ID)
    private String contentDocId;

    public YovoContentComment() {
        // This type string is mixed case, unlike "YOVOClient" and "YOVOPhoto", so code matching
        // docType must use this exact spelling.
        super("YovoContentComment");
    }

    public String getCommentCreationDate() {
        return commentCreationDate;
    }

    public void setCommentCreationDate(String commentCreationDate) {
        this.commentCreationDate = commentCreationDate;
    }

    public String getCommentExpirationDate() {
        return commentExpirationDate;
    }

    public void setCommentExpirationDate(String commentExpirationDate) {
        this.commentExpirationDate = commentExpirationDate;
    }

    public String getCommentText() {
        return commentText;
    }

    public void setCommentText(String commentText) {
        this.commentText = commentText;
    }

    public int getCommentType() {
        return commentType;
    }

    public void setCommentType(int commentType) {
        this.commentType = commentType;
    }

    public ContentAuthor getContentAuthor() {
        return contentAuthor;
    }

    public void setContentAuthor(ContentAuthor contentAuthor) {
        this.contentAuthor = contentAuthor;
    }

    public String getContentDocId() {
        return contentDocId;
    }

    public void setContentDocId(String contentDocId) {
        this.contentDocId = contentDocId;
    }
}
