/*
 * Feeds an existing file on disk to the Android print framework as a single document. onLayout
 * only declares a document with an unknown page count and never opens the file. onWrite then
 * copies the file's bytes unchanged into the descriptor the framework supplies, checking the
 * cancellation signal between chunks. The path is fixed at construction and read again on each
 * write.
 */
package app.print;

import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FilePrintAdapter extends PrintDocumentAdapter {

    Context context;
    /**
     * Not checked until onWrite opens it, so a missing or unreadable file shows up there as
     * onWriteFailed.
     */
    String filePath;

    public FilePrintAdapter(Context context, String filePath) {
        this.context = context;
        this.filePath = filePath;
    }

    @Override
    public void onLayout(PrintAttributes oldAttributes,
                         PrintAttributes newAttributes,
                         CancellationSignal cancellationSignal, LayoutResultCallback callback,
                         Bundle extras) {

        // Respond to cancellation request
        if (cancellationSignal.isCanceled()) {
            // A cancelled layout must report cancellation and return without finishing, so no
            // document info is built.
            callback.onLayoutCancelled();
            return;
        }

        PrintDocumentInfo.Builder pdi = new PrintDocumentInfo.Builder(" file name");

        // The page count is left unknown because nothing here reads the file during layout. The
        // result reports changed content whenever the new attributes differ from the old ones.
        pdi.setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                .setPageCount(PrintDocumentInfo.PAGE_COUNT_UNKNOWN)
                .build();

        // Content layout reflow complete
        callback.onLayoutFinished(pdi.build(), !newAttributes.equals(oldAttributes));

    }// end of onLayout method();

    @Override
    public void onWrite(PageRange[] pages, ParcelFileDescriptor destination,
                        CancellationSignal cancellationSignal, WriteResultCallback callback) {

        InputStream input = null;
        OutputStream output = null;

        try {

            File file = new File(filePath);
            input = new FileInputStream(file);
            output = new FileOutputStream(destination.getFileDescriptor());

            // 16384 bytes, or 16 KiB, per read: a 40000-byte file is copied as 16384, 16384 and
            // 7232 bytes before read returns -1.
            byte[] buf = new byte[16384];
            int bytesRead;

            // The loop ends at end of stream, where read returns -1, or as soon as cancellation is
            // seen. A cancel between chunks leaves a partial copy, which is then reported as
            // cancelled.
            while ((bytesRead = input.read(buf)) >= 0
                    && !cancellationSignal.isCanceled()) {
                output.write(buf, 0, bytesRead);
            }

            if (cancellationSignal.isCanceled()) {
                callback.onWriteCancelled();
            } else {
                // ALL_PAGES is reported whatever range was requested, because the file is copied
                // whole.
                callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
            }
        } catch (Exception e) {
            // Any exception, including a missing file, ends the write as failed, and the message
            // passed on may be null.
            callback.onWriteFailed(e.getMessage());

        } finally {

            // Errors while closing are swallowed, so the callback already sent stands.
            try {

                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }

            } catch (IOException ignore) {

            }

        }

    }

}
