// Stand-in for kongzue dialog v3 (not served): text styling of dialog buttons.
package com.kongzue.dialog.util;

public class TextInfo {
    private int fontColor;

    public TextInfo setFontColor(int fontColor) {
        this.fontColor = fontColor;
        return this;
    }

    public int getFontColor() {
        return fontColor;
    }
}
