// Stand-in for androidx FileProvider (served only as an AAR): content URIs of the form
// content://<authority>/<path name>/<path below that root>, from res/xml/file_paths.
package androidx.core.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

public class FileProvider extends ContentProvider {
    private static final String META_DATA_FILE_PROVIDER_PATHS = "android.support.FILE_PROVIDER_PATHS";

    public static Uri getUriForFile(Context context, String authority, File file) {
        String path = file.getAbsolutePath();
        try {
            ProviderInfo info = context.getPackageManager().resolveContentProvider(authority, PackageManager.GET_META_DATA);
            XmlResourceParser parser = info.loadXmlMetaData(context.getPackageManager(), META_DATA_FILE_PROVIDER_PATHS);
            for (int type = parser.next(); type != XmlResourceParser.END_DOCUMENT; type = parser.next()) {
                if (type != XmlResourceParser.START_TAG) {
                    continue;
                }
                File root = rootOf(context, parser.getName());
                if (root == null) {
                    continue;
                }
                String subPath = parser.getAttributeValue(null, "path");
                File base = subPath == null ? root : new File(root, subPath);
                String basePath = base.getAbsolutePath();
                // The first match on the absolute path wins and rest stays unencoded; the library
                // class takes the longest match on the canonical path and encodes both parts.
                if (path.startsWith(basePath)) {
                    String rest = path.substring(basePath.length()).replaceFirst("^/", "");
                    return new Uri.Builder().scheme("content").authority(authority)
                            .appendPath(parser.getAttributeValue(null, "name")).appendEncodedPath(rest).build();
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Failed to find configured root for " + path, e);
        }
        throw new IllegalArgumentException("Failed to find configured root that contains " + path);
    }

    /**
     * Tags other than these three, such as root-path or external-files-path, are skipped here but
     * mapped by the library class.
     */
    private static File rootOf(Context context, String tag) {
        switch (tag) {
            // the storage root, the same directory the public Download folder lies in
            case "external-path": return Environment.getExternalStoragePublicDirectory("");
            case "files-path": return context.getFilesDir();
            case "cache-path": return context.getCacheDir();
            default: return null;
        }
    }

    @Override public boolean onCreate() { return true; }
    @Override public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) { return null; }
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
    @Override public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
}
