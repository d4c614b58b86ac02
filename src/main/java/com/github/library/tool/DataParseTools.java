/*
 * Gathers stateless static helpers: one shared Gson for JSON, jsoup parsing and class lookups for
 * HTML, a first-match regex extractor, and two launchers that hand text or a local file to other
 * apps.
 */
package com.github.library.tool;

import android.content.Context;
import android.content.Intent;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;

import java.io.File;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * Parsing helpers: the shared Gson, jsoup lookups and the two share intents.
 */
public class DataParseTools {
    /**
     * Gson instances can be reused across threads, so one instance serves all parsing.
     */
    public static final Gson gson = new Gson();

    public static Document getDoc(String html) {
        return Jsoup.parse(html);
    }

    public static Iterator<Element> getEleIteratorByClass(Document doc, String className) {
        return doc.getElementsByClass(className).iterator();
    }

    /**
     * The first match of regex in data, or "" when nothing matches.
     */
    public static String getStringByRegular(String regex, String data) {
        // find() looks for the first occurrence anywhere in data rather than matching the whole
        // string; for example, regex \d+ on "ab12cd34" gives "12".
        Matcher matcher = Pattern.compile(regex).matcher(data);
        return matcher.find() ? matcher.group() : "";
    }

    public static void shareText(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, "分享"));
    }

    /**
     * Hands a local file to another app, typed by its extension.
     */
    public static void openFileThirdApp(Context context, String path) {
        File file = new File(path);
        // getFileExtensionFromUrl gives "png" for "a.png". An unknown extension yields null, which
        // falls back to the wildcard type below.
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(file.getName()));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The read grant lets the receiving app open the content URI, and the new-task flag lets a
        // context that is not an Activity start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The authority must match a FileProvider declared as the package name plus
        // ".fileprovider", and the file must lie under a path that provider exposes; otherwise
        // getUriForFile throws.
        intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file), type == null ? "*/*" : type);
        context.startActivity(intent);
    }
}
