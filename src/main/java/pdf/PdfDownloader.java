package pdf;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import download.PdfDownloadHelper;

/**
 * Downloads a ticket or document (the URL the server gave) into a file. The transfer runs in the
 * background into PdfCache's folder, then the finished file is copied to the target; the callback
 * answers on the main thread with the target file, or with the exception that stopped it.
 */
public class PdfDownloader {

    public static void download(Context context, final File file, final String url,
                                final PdfDownloadHelper.DownloadCallback callback) {
        final File temp = new File(PdfCache.getInstance().getDir(context), file.getName() + ".part");
        new AsyncTask<Void, Void, Exception>() {
            @Override
            protected Exception doInBackground(Void... voids) {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    try {
                        int code = connection.getResponseCode();
                        if (code != HttpURLConnection.HTTP_OK) {
                            throw new IOException("HTTP " + code + " for " + url);
                        }
                        copy(connection.getInputStream(), temp);
                    } finally {
                        connection.disconnect();
                    }
                    File parent = file.getParentFile();
                    if (parent != null) {
                        parent.mkdirs();
                    }
                    copy(new FileInputStream(temp), file);
                    return null;
                } catch (Exception e) {
                    return e;
                } finally {
                    temp.delete();
                }
            }

            @Override
            protected void onPostExecute(Exception error) {
                if (error == null) {
                    callback.onSuccess(file);
                } else {
                    callback.onFailure(error);
                }
            }
        }.execute();
    }

    private static void copy(InputStream in, File target) throws IOException {
        try (InputStream input = in; OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }
}
