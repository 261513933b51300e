/*
 * Loads an image for an ImageView off the UI thread, reading it first from a file in the app's
 * private files directory named after the URL's last path segment and otherwise fetching it over
 * the network. A fetched image is shrunk so neither side exceeds 512 pixels, then saved as PNG at
 * that same path so later runs read it from disk. onPostExecute then puts the result, possibly
 * null, into the view on the UI thread. The Context given to the constructor is needed because
 * getLocalFilename reads its files directory.
 */
package com.torbelor.webservice;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

public class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
    Context context;
    /**
     * May be null, in which case onPostExecute drops the result.
     */
    ImageView bmImage;


    public DownloadImageTask(Context c, ImageView bmImage) {
        this.context = c;
        this.bmImage = bmImage;

        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1200);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatMode(Animation.RESTART);
        rotate.setRepeatCount(Animation.INFINITE);
    }

    protected Bitmap doInBackground(String... urls) {
        Bitmap bmp = null;
        String urldisplay = urls[0];
        Bitmap downloadedBitmap = null;

        // An empty URL skips both cache and network, so null reaches onPostExecute and clears the
        // view.
        if (urldisplay.equals("")) {
            return null;
        }

        Log.d("DownloadImageTask", "Fetch  image " + urldisplay);

        BitmapFactory.Options bfOptions = new BitmapFactory.Options();
        bfOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // decodeFile gives null when the cached file is missing or can't be decoded, and that null
        // selects the network branch below.
        bmp = BitmapFactory.decodeFile(this.getLocalFilename(urldisplay), bfOptions);

        if (bmp == null) {
            try {
                // If the connection or decode fails, including decodeStream returning null so that
                // getWidth throws, the exception is only printed and bmp stays null.
                InputStream in = new URL(urldisplay).openStream();
                downloadedBitmap = BitmapFactory.decodeStream(in);
                in.close();
                bmp = downloadedBitmap;
                // Scales the longer side down to 512 pixels, keeping the ratio. For example,
                // 1024x768 becomes 512x384 and 300x1024 becomes 150x512.
                if (bmp.getWidth() > 512 || bmp.getHeight() > 512) {
                    double scale = 512.0 / Math.max(bmp.getWidth(), bmp.getHeight());
                    bmp = Bitmap.createScaledBitmap(bmp, (int) (bmp.getWidth() * scale), (int) (bmp.getHeight() * scale), true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Writes the bitmap over the cache path. PNG is lossless, so the encoder ignores
                // the quality value 90.
                FileOutputStream out = new FileOutputStream(this.getLocalFilename(urldisplay));
                bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
                out.close();
                Log.d("DownloadImageTask", "Cached image " + urldisplay + " to " + this.getLocalFilename(urldisplay));

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.d("DownloadImageTask", "Found cached file @ " + this.getLocalFilename(urldisplay));
        }

        return bmp;
    }


    protected void onPostExecute(Bitmap result) {
        if (bmImage != null) {
            bmImage.setImageBitmap(result);
        }
    }

    private String getLocalFilename(String url) {
        File path = context.getFilesDir();
        return path.getPath() + "/" + url.substring(url.lastIndexOf('/') + 1, url.length());
    }

}
