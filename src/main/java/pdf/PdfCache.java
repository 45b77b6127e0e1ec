package pdf;

import android.content.Context;

import java.io.File;

/**
 * The folder where PdfDownloader keeps a download while it is in progress. The ticket screens set
 * it up before each download with init (also called configure, prepare or setup) and empty it with
 * clear; the name is the sub-folder ("pdf"), external picks the app's external cache over the
 * internal one.
 */
public class PdfCache {

    private static final PdfCache INSTANCE = new PdfCache();
    private File dir;

    public static PdfCache getInstance() {
        return INSTANCE;
    }

    public synchronized File init(Context context, String name, boolean external) {
        File base = external ? context.getExternalCacheDir() : null;
        dir = new File(base != null ? base : context.getCacheDir(), name);
        dir.mkdirs();
        return dir;
    }

    public File configure(Context context, String name, boolean external) {
        return init(context, name, external);
    }

    public File prepare(Context context, String name, boolean external) {
        return init(context, name, external);
    }

    public File setup(Context context, String name, boolean external) {
        return init(context, name, external);
    }

    /** Sets the folder up and deletes the files left in it by earlier downloads. */
    public File clear(Context context, String name, boolean external) {
        File folder = init(context, name, external);
        File[] files = folder.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
        return folder;
    }

    /** The folder set by the last init, or the app's cache folder when none was set. */
    synchronized File getDir(Context context) {
        return dir != null ? dir : context.getCacheDir();
    }
}
