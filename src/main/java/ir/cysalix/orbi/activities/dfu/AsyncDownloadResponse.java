/*
 * Callback that reports whether a download succeeded and the path of the file it produced.
 */
package ir.cysalix.orbi.activities.dfu;

public interface AsyncDownloadResponse {
    void processFinish(Boolean isOK, String filePath);
}
