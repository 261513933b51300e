/*
 * Fetches the file attached to a CDTraining into the app's external Downloads directory through
 * the system DownloadManager, or opens it if a file with the expected name is already there.
 * processFile is the interactive path: it opens a cached file, shows dialogs when there is no
 * network or no URL, and registers a receiver that opens the downloaded file once the request
 * stored in mRequestId completes. processFileQuietly enqueues the same kind of request with no UI
 * and no receiver. Both return 1 for a cached file, 0 when nothing was enqueued, and otherwise the
 * download id. getFileName ties together the cache check, the download destination and the viewer
 * intent.
 */
package com.torbelor.webservice;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.torbelor.model.CDTraining;
import com.torbelor.presentation.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MyDownloadManager {
    Context mContext;
    DownloadManager mDownloadManager;
    CDTraining mTraining;
    /**
     * Id of the latest enqueued request. The completion receiver acts only on a broadcast whose
     * queried row carries this id.
     */
    long mRequestId;

    public MyDownloadManager(Context context, CDTraining theTraining) {
        mContext = context;
        mDownloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        mTraining = theTraining;
    }

    public DownloadManager getDownloadManager() {
        return mDownloadManager;
    }

    /**
     * Runs the same cache check and request setup as processFile but shows no intent, toast or
     * dialog and registers no receiver. It uses only the training file URL and never the YouTube
     * value.
     */
    public long processFileQuietly() {
        long downloadId = 0;

        if (this.doesCachedFileExist()) {
            downloadId = 1;
        } else {
            if (this.isNetworkAvailable()) {
                String url = this.getWebUrl();

                // An empty file URL leaves downloadId at 0, just as a missing network does.
                if (!url.isEmpty()) {
                    Log.i("dev", "url: " + url);
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                    request.setDescription(getDescription());
                    request.setTitle(getTitle());

                    request.allowScanningByMediaScanner();
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

                    // The destination name matches getFilePath, so once this download finishes
                    // doesCachedFileExist returns true on the next call.
                    request.setDestinationInExternalFilesDir(mContext, Environment.DIRECTORY_DOWNLOADS, this.getFileName());

                    // get download service and enqueue file
                    mRequestId = mDownloadManager.enqueue(request);

                    downloadId = mRequestId;
                }
            }
        }

        return downloadId;
    }

    public long processFile() {
        long downloadId = 0;

        if (this.doesCachedFileExist()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Opens the cached file with a media type that getMimeType picks from the file
            // extension.
            intent.setDataAndType(Uri.parse(this.getFileUrl()), this.getMimeType());
            mContext.startActivity(intent);
            downloadId = 1;
        } else {
            if (this.isNetworkAvailable()) {
                Log.d("training download manager","training download manager" + mTraining.getYouTube() );
                String url = mTraining.getYouTube();
                // The YouTube value is used only when it is non-empty and contains "http".
                // Otherwise the training file URL is used.
                if (url == null || url.isEmpty() || !url.contains("http")) {
                    url = this.getWebUrl();
                }

                // With no usable URL, an error dialog is shown in place of a download and 0 is
                // returned.
                if (url.isEmpty()) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
                    alertDialogBuilder.setTitle(R.string.training_download_manager_error_title)
                            .setMessage(R.string.training_download_manager_error_description)
                            .setNegativeButton(R.string.training_download_manager_error_okay, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                } else {
                    Toast.makeText(mContext, R.string.download_manager_library_instructions, Toast.LENGTH_LONG).show();
                    Log.i("dev", "url: " + url);
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                    request.setDescription(getDescription());
                    request.setTitle(getTitle());

                    request.allowScanningByMediaScanner();
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

                    request.setDestinationInExternalFilesDir(mContext, Environment.DIRECTORY_DOWNLOADS, this.getFileName());

                    // get download service and enqueue file
                    IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
                    // The receiver is registered before enqueue so it is already listening when
                    // the completion broadcast for this request is sent.
                    mContext.registerReceiver(mDownloadCompleteBroadcastReceiver, filter);
                    mRequestId = mDownloadManager.enqueue(request);

                    downloadId = mRequestId;
                }
            } else {
                // There is no cached file and no network, so the dialog uses the _not_yet
                // description and 0 is returned.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
                alertDialogBuilder.setTitle(R.string.training_download_manager_error_title)
                        .setMessage(R.string.training_download_manager_error_description_not_yet)
                        .setNegativeButton(R.string.training_download_manager_error_okay, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });

                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        }
        return downloadId;
    }

    /**
     * Checks the expected path, then the same path with each '%20' replaced by a space, so a name
     * taken from an encoded URL still matches a file saved with a real space. For example, a
     * lookup for 'My%20Guide.pdf' also finds 'My Guide.pdf'.
     */
    public Boolean doesCachedFileExist() {

        Boolean isAvailable;

        String cachedPath = this.getFilePath();
        File cachedFile = new File(cachedPath);

        if (cachedFile.exists()) {
            isAvailable = true;
        } else {
            cachedPath = cachedPath.replace("%20", " ");

            cachedFile = new File(cachedPath);
            if (cachedFile.exists()) {
                isAvailable = true;
            } else {
                isAvailable = false;
            }
        }
        return isAvailable;
    }

    /**
     * Uses the last path segment of the training file URL. For the type "video", in any case, the
     * name becomes the title with spaces changed to underscores plus '.mp4', so the title 'Knee
     * Care' gives 'Knee_Care.mp4'.
     */
    private String getFileName() {
        String url = mTraining.getFile();
        String filename = url.substring(url.lastIndexOf('/') + 1, url.length());

        if (mTraining.getType().equalsIgnoreCase("video")) {
            filename = mTraining.getTitle().replace(" ", "_") + ".mp4";
        }

        return filename;
    }

    private String getFilePath() {
        File path = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        String filePath = path.getPath() + "/" + this.getFileName();

        return filePath;
    }

    private String getFileUrl() {
        String fileUrl = "file://" + this.getFilePath();

        return fileUrl;
    }

    private String getWebUrl() {
        String webUrl = mTraining.getFile();

        return webUrl;
    }

    private String getTitle() {
        String title = mTraining.getTitle();

        return title;
    }

    private String getDescription() {
        String description = mTraining.getDescription();

        return description;
    }

    /**
     * Returns true only when there is an active network and it reports connected. processFile
     * checks this before it enqueues a download or shows the not-yet dialog.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * While registered, this receives every ACTION_DOWNLOAD_COMPLETE broadcast, including those
     * for other downloads. It queries the id carried by the broadcast and acts only if that row's
     * id equals mRequestId.
     */
    private BroadcastReceiver mDownloadCompleteBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctxt, Intent intent) {
            // Get extra data included in the Intent
            Bundle extras = intent.getExtras();
            DownloadManager.Query q = new DownloadManager.Query();
            q.setFilterById(extras.getLong(DownloadManager.EXTRA_DOWNLOAD_ID));
            Cursor c = mDownloadManager.query(q);
            String localUri = null;
            String mimeType = null;
            boolean queryFoundRequestId = false;
            // Walks the rows looking for mRequestId. A successful row stops the loop with its
            // local URI and media type. Any other status leaves localUri null, which leads to the
            // error dialog.
            c.moveToFirst();
            while (!c.isAfterLast()) {
                long requestId = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID));
                if (requestId == mRequestId) {
                    queryFoundRequestId = true;
                    int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    if (status == (DownloadManager.STATUS_SUCCESSFUL)) {
                        localUri = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                        mimeType = c.getString(c.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE));
                        break;
                    } else {
                        c.getInt(c.getColumnIndex(DownloadManager.COLUMN_REASON));
                        c.moveToNext();
                    }
                } else {
                    c.moveToNext();
                }
            }
            c.close();
            // A broadcast for some other download does nothing here, and the receiver stays
            // registered.
            if (queryFoundRequestId) {
                if (localUri == null) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
                    alertDialogBuilder.setTitle(R.string.training_download_manager_error_title)
                            .setMessage(R.string.training_download_manager_error_description)
                            .setNegativeButton(R.string.training_download_manager_error_okay, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                } else {
                    // An MP4 result is first copied toward the getFileUrl location. A failed copy
                    // is only printed, and the viewer still opens localUri.
                    if (mimeType.equalsIgnoreCase("video/mp4")) {
                        try {
                            File file = new File(localUri);
                            copy(file, new File(getFileUrl()));
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        }
                    }
                    Intent intent2 = new Intent(android.content.Intent.ACTION_VIEW);
                    intent2.setDataAndType(Uri.parse(localUri), mimeType);
                    mContext.startActivity(intent2);
                }
                // Unregistering once the matching row is seen means each registration serves one
                // download.
                mContext.unregisterReceiver(mDownloadCompleteBroadcastReceiver);
            }
        }
    };

    /**
     * Takes the text after the last '.' in the file URL and compares it ignoring case. For
     * example, 'Knee_Care.mp4' gives 'video/mp4', and an unlisted extension gives
     * 'application/octet-stream'.
     */
    private String getMimeType() {
        String[] filenameArray = this.getFileUrl().split("\\.");
        String extension = filenameArray[filenameArray.length - 1];

        String mimeType;

        if (extension.equalsIgnoreCase("pdf")) {
            mimeType = "application/pdf";
        } else if (extension.equalsIgnoreCase("mp3")) {
            mimeType = "audio/mpeg";
        } else if (extension.equalsIgnoreCase("mp4")) {
            mimeType = "video/mp4";
        } else if (extension.equalsIgnoreCase("png")) {
            mimeType = "image/png";
        } else if (extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpeg")) {
            mimeType = "image/jpeg";
        } else {
            mimeType = "application/octet-stream";
        }

        return mimeType;
    }

    /**
     * Copies in 1024-byte chunks until read reports the end of the stream. dst is created or
     * overwritten.
     */
    private void copy(File src, File dst) throws IOException {
        InputStream in = new FileInputStream(src);
        OutputStream out = new FileOutputStream(dst);

        // Transfer bytes from in to out
        byte[] buf = new byte[1024];
        int len;
        while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
        }
        in.close();
        out.close();
    }
}
