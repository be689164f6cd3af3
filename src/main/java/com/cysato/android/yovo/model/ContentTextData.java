/*
 * Jackson-bound value for one overlay text; Jackson fills and writes the three annotated fields,
 * and the accessors pass the strings through with no checking or conversion.
 */
package com.cysato.android.yovo.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * One text shown over a photo: the text, its colour as "#RRGGBB", and its vertical position as a
 * fraction of the screen height, written as text. Unknown keys are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ContentTextData implements Serializable {

    /**
     * Public so other code can use the same JSON keys the annotations below use.
     */
    public static final String PROPERTY_TEXT = "text";
    public static final String PROPERTY_TEXT_COLOR = "textColor";
    public static final String PROPERTY_POSITION = "position";

    @JsonProperty(PROPERTY_TEXT)
    private String text;

    @JsonProperty(PROPERTY_TEXT_COLOR)
    private String textColor;

    @JsonProperty(PROPERTY_POSITION)
    private String position;

    /**
     * Jackson needs this no-argument constructor to create the object before it fills the fields.
     */
    public ContentTextData() {
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    /**
     * Returned as stored text; a reader must parse it, e.g. "0.5" for half the screen height.
     */
    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
