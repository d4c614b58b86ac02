// Stand-in for kongzue dialog v3 (not served): settings shared by its dialogs.
package com.kongzue.dialog.util;

public class DialogSettings {
    public static TextInfo buttonTextInfo;
}
