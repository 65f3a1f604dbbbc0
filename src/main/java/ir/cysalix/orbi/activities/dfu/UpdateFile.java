/*
 * Dialog-type activity that runs one download and finishes with the outcome as its activity
 * result. onCreate runs download on an io thread through RxJava. The file or error comes back on
 * the main thread into processFinish, which sets the result and finishes. onDestroy clears the
 * disposable so that no callback arrives after the activity is gone.
 */
package ir.cysalix.orbi.activities.dfu;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ProgressBar;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import ir.cysalix.orbi.R;
import ir.cysalix.orbi.activities.OrbiRxAppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import timber.log.Timber;

/**
 * Downloads the update named by R.string.update_url into the external cache folder, under the
 * URL's file name, on a background thread. Returns DOWNLOAD_OK with the file's path in the "file"
 * extra, or DOWNLOAD_FAILED (also when the screen is left before the download ends).
 */
public class UpdateFile extends OrbiRxAppCompatActivity implements AsyncDownloadResponse {

    /**
     * Used as both the connect and the read timeout, so a server that stops sending data fails the
     * download after 15 s.
     */
    private static final int TIMEOUT_MS = 15000;

    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void setName() {
        name = this.getClass().getSimpleName();
    }

    @Override
    protected void setType() {
        type = ActivityType.Dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new ProgressBar(this));
        // Default result, replaced only when processFinish runs.
        setResult(UpdateActivity.DOWNLOAD_FAILED);

        String url = getString(R.string.update_url);
        // Can be null when external storage is unavailable; download turns that into an
        // IOException, so the download ends in the error branch.
        File folder = getExternalCacheDir();
        disposables.add(Single.fromCallable(() -> download(url, folder))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(file -> processFinish(true, file.getPath()), throwable -> {
                    Timber.e(throwable, "update download failed");
                    processFinish(false, null);
                }));
    }

    private static File download(String address, File folder) throws IOException {
        if (folder == null) throw new IOException("no external cache folder");
        String fileName = Uri.parse(address).getLastPathSegment();
        // A URL with no path segment falls back to the name "update". An existing file of the same
        // name is overwritten.
        File file = new File(folder, fileName == null ? "update" : fileName);
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // getResponseCode sends the request. Any status other than 200 ends the download
            // before the file is opened.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + address);
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
            } catch (IOException e) {
                // Deletes the partly written file so that a failed copy leaves no truncated update
                // behind.
                file.delete();
                throw e;
            }
        } finally {
            connection.disconnect();
        }
        return file;
    }

    @Override
    public void processFinish(Boolean isOK, String filePath) {
        if (isOK) {
            Intent data = new Intent();
            data.putExtra("file", filePath);
            setResult(UpdateActivity.DOWNLOAD_OK, data);
        } else {
            setResult(UpdateActivity.DOWNLOAD_FAILED);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Disposing drops a download that is still running, so processFinish never runs on a
        // destroyed activity.
        disposables.clear();
        super.onDestroy();
    }
}
