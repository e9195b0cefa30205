/*
 * Plain data holder for one piece of styled text: the text, its colour, stroke, character spacing,
 * gradient, pattern, glitch flag, font path and size. Every field is public and also has a getter
 * and setter, so callers may use either way. The constructor sets only the text, colour and font,
 * and the rest stay at Java defaults until set.
 */
package com.video.happybirthday_paragon.templates.glitch_update;

public class TEXT_DATA {

    /**
     * The text string itself; the field has the same name as the class.
     */
    public String TEXT_DATA;
    public int TEXT_COLOR;
    public float stroke_size;
    public int stroke_color;
    public int space_character;
    public Gradient gradient_text;
    public String PATTERN_TEXT;
    public boolean isGlitch_text;
    public String font;
    public float SIZE_TEXT;

    public String getTEXT_DATA() {
        return TEXT_DATA;
    }

    public void setTEXT_DATA(String TEXT_DATA) {
        this.TEXT_DATA = TEXT_DATA;
    }

    public int getTEXT_COLOR() {
        return TEXT_COLOR;
    }

    public void setTEXT_COLOR(int TEXT_COLOR) {
        this.TEXT_COLOR = TEXT_COLOR;
    }

    public float getStroke_size() {
        return stroke_size;
    }

    public void setStroke_size(float stroke_size) {
        this.stroke_size = stroke_size;
    }

    public int getStroke_color() {
        return stroke_color;
    }

    public void setStroke_color(int stroke_color) {
        this.stroke_color = stroke_color;
    }

    public int getSpace_character() {
        return space_character;
    }

    public void setSpace_character(int space_character) {
        this.space_character = space_character;
    }

    public Gradient getGradient_text() {
        return gradient_text;
    }

    public void setGradient_text(Gradient gradient_text) {
        this.gradient_text = gradient_text;
    }

    public String getPATTERN_TEXT() {
        return PATTERN_TEXT;
    }

    public void setPATTERN_TEXT(String PATTERN_TEXT) {
        this.PATTERN_TEXT = PATTERN_TEXT;
    }

    public boolean isGlitch_text() {
        return isGlitch_text;
    }

    /**
     * The setter name drops the "is" prefix but writes the isGlitch_text field.
     */
    public void setGlitch_text(boolean glitch_text) {
        isGlitch_text = glitch_text;
    }

    public String getFont() {
        return font;
    }

    public void setFont(String font) {
        this.font = font;
    }

    public float getSIZE_TEXT() {
        return SIZE_TEXT;
    }

    public void setSIZE_TEXT(float SIZE_TEXT) {
        this.SIZE_TEXT = SIZE_TEXT;
    }


    /**
     * Only three fields are set here, so stroke_size and SIZE_TEXT start at 0, stroke_color and
     * space_character at 0, gradient_text and PATTERN_TEXT null, and isGlitch_text false.
     */
    public TEXT_DATA(String text,int textcolor,String font_path){
        this.TEXT_DATA=text;
        this.TEXT_COLOR=textcolor;
        font=font_path;
    }
}
