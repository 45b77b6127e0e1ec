package download;

import java.io.File;

/** Holds the callback of pdf.PdfDownloader. */
public class PdfDownloadHelper {

    /**
     * Answers a download on the main thread. The screens name the two answers differently
     * (onSuccess / onDownloaded / onComplete / onDownloadComplete for the file, onFailure / onError /
     * onDownloadFailed for the error); each overrides one name of each kind, and the defaults pass
     * the answer on down the chain to the one it overrides.
     */
    public interface DownloadCallback {
        default void onSuccess(File file) { onDownloaded(file); }
        default void onDownloaded(File file) { onComplete(file); }
        default void onComplete(File file) { onDownloadComplete(file); }
        default void onDownloadComplete(File file) { }
        default void onFailure(Exception e) { onError(e); }
        default void onError(Exception e) { onDownloadFailed(e); }
        default void onDownloadFailed(Exception e) { }
    }
}
