/*
 * Runs one HTTP call off the UI thread. doInBackground joins webServiceUrl and methodName, then
 * either posts params form-encoded or, in download mode, saves a GET body to the public Downloads
 * folder under the name in the map's "action" entry. onPostExecute hands a non-null result to the
 * WebServiceCallbackHandler together with the action and the map's last value. webGet and webPost
 * can also be called directly with any URL and map, and return the body text or null. The
 * constructor needs a non-null params map because it reads "action" from it.
 */
package com.torbelor.webservice;

import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class WebService extends AsyncTask<Void,Void,String> {

    final static String LOG_TAG = "WebService";
    final static String CHARSET = "UTF-8";

    private String webServiceUrl;
    private String methodName;
    private Map<String, String> params;
    private WebServiceCallbackHandler callback;
    /**
     * Makes doInBackground choose webDownload over webPost. Only the five-argument constructor
     * sets it.
     */
    private boolean fileDownload = false;
    /**
     * Read once from params. It serves as the download file name and is passed back to the
     * callback.
     */
    private String action;

    public WebService(String webServiceUrl, String methodName, Map<String, String> params,
                      WebServiceCallbackHandler callbackHandler, boolean fileDownload)
    {
        Log.d("WebService", "WebService 2 params: " + params);

        this.webServiceUrl = webServiceUrl;
        this.methodName = methodName;
        this.params = params;
        this.callback = callbackHandler;
        this.fileDownload = fileDownload;
        this.action = params.get("action");
    }

    public WebService(String webServiceUrl, String methodName, Map<String, String> params,
                      WebServiceCallbackHandler callbackHandler)
    {
        this(webServiceUrl,methodName,params,callbackHandler,false);
        Log.d("WebService", "WebService 1 params: " + params);
    }

    @Override
    protected String doInBackground(Void... noPrms) {
        String fullUrl = webServiceUrl + methodName;
        // In download mode params are not sent. webDownload returns the action name even when the
        // download fails, so the callback still runs unless action is null.
        return fileDownload ? this.webDownload(fullUrl) :
                this.webPost(fullUrl,params);
    }

    @Override
    protected void onPostExecute(String result) {
        // A null result, from a failed or non-200 post, means the callback is never called.
        if(result != null) {
            // Pass along the map's last value, in its iteration order
            String lastValue = null;
            for (String value : this.params.values())
                lastValue = value;
            this.callback.response(this.action, result, lastValue);
        }
    }

    public String webGet()
    {
        String methodUrl = webServiceUrl + methodName;
        return this.webGet(methodUrl, params);
    }

    /**
     * Builds '?k=v&k2=v2' in the map's iteration order, URL-encoding values but not keys. For
     * example, {q: 'a b'} on '/find' gives '/find?q=a+b'.
     */
    public String webGet(String methodUrl, Map<String, String> params)
    {
        String getUrl = methodUrl;
        String response = null; //If request succeeds this will not be null
        String delim = "?";

        //Append the parameters to URL
        for (Map.Entry<String, String> param : params.entrySet())
        {
            try {
                getUrl += String.format("%s%s=%s", delim, param.getKey(),
                        URLEncoder.encode(param.getValue(), CHARSET));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            delim = "&";
        }

        //GET method is used
        InputStream httpInStream;
        try {
            httpInStream = getHttpStream(getUrl);

            //Convert the stream into a string
            response =  streamToString(httpInStream);
            if(httpInStream != null)
                httpInStream.close();
        } catch (IOException e) {
            // Errors are logged and null is returned rather than thrown.
            Log.e(LOG_TAG, e.getMessage());
        }

        return response;
    }

    /**
     * Any failure from opening the connection up to reading the status is rethrown as an
     * IOException carrying the original message. Redirects are followed.
     */
    protected InputStream getHttpStream(String urlString) throws IOException {
        InputStream inStream = null;
        URL url = new URL(urlString);
        try
        {
            HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();  //Open the connection
            httpConn.setAllowUserInteraction(false);
            httpConn.setInstanceFollowRedirects(true);
            httpConn.setRequestMethod("GET");    // Set the request method to HTTP-GET
            httpConn.connect();

            // Any status other than 200 gives a null stream. webGet and webPost then return null,
            // and onPostExecute skips the callback; webDownload fails as on a network error.
            if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) //If network is fine, receive input
                inStream = httpConn.getInputStream();
        }
        catch(Exception e) //network error
        {
            Log.e(LOG_TAG, "HTTP error: " + e.getMessage());
            throw new IOException("Http Connection Error: " + e.getMessage());
        }
        return inStream;
    }

    public String webPost()
    {
        String methodUrl = webServiceUrl + methodName;
        return this.webPost(methodUrl, params);
    }

    /**
     * Builds the body like webGet's query string but without the leading '?'. For example, {a:
     * '1', b: 'x y'} gives 'a=1&b=x+y', in map order.
     */
    public String webPost(String methodUrl, Map<String,String> params)
    {
        String response = null; //If request succeeds this will not be null
        String postBody = "";
        String delim = "";

        //Append the parameters to the request body
        for (Map.Entry<String, String> param : params.entrySet())
        {
            try {
                postBody += String.format("%s%s=%s", delim, param.getKey(),
                        URLEncoder.encode(param.getValue(), CHARSET));
            } catch (UnsupportedEncodingException e) {
            }
            delim = "&";
        }

        //POST method is used
        InputStream httpInStream;
        try {
            httpInStream = postHttpStream(methodUrl, postBody);

            //Convert the stream into a string
            response =  streamToString(httpInStream);
            if(httpInStream != null)
                httpInStream.close();
        } catch (IOException e) {
            Log.e(LOG_TAG, e.getMessage());
        }

        return response;
    }

    protected InputStream postHttpStream(String urlString, String postBody) throws IOException
    {
        InputStream inStream = null;
        URL url = new URL(urlString);
        try
        {
            HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();  //Open the connection
            httpConn.setAllowUserInteraction(false);
            httpConn.setInstanceFollowRedirects(true);
            httpConn.setRequestMethod("POST");    // Set the request method to HTTP-POST
            httpConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            httpConn.setRequestProperty( "charset", "utf-8");
            // Content-Length counts bytes in the default charset while writeBytes writes the low
            // byte of each char. The two agree because URLEncoder output is ASCII.
            httpConn.setRequestProperty( "Content-Length", "" + Integer.toString(postBody.getBytes().length));
            httpConn.setUseCaches(false);
            httpConn.setDoOutput(true);
            httpConn.connect();

            // The body is written after connect and before getResponseCode, which sends it and
            // waits for the reply.
            DataOutputStream wr = new DataOutputStream(httpConn.getOutputStream());
            wr.writeBytes(postBody);
            wr.flush();
            wr.close();

            if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) //If network is fine, receive input
                inStream = httpConn.getInputStream();
        }
        catch(Exception e) //network error
        {
            Log.e(LOG_TAG, "HTTP error: " + e.getMessage());
            throw new IOException("Http Connection Error: " + e.getMessage());
        }
        return inStream;
    }

    /**
     * Fetches downloadURL with GET. Any existing file with that name is deleted first, and the
     * returned name is the same whether or not the transfer succeeded.
     */
    public String webDownload(String downloadURL)
    {
        String filename = this.action;

        try
        {
            File root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            root.mkdirs();
            File output = new File(root, filename);
            if(output.exists()){
                output.delete();
            }

            InputStream httpInStream = getHttpStream(downloadURL);
            if (httpInStream == null)
                throw new IOException("Http status not OK: " + downloadURL);

            FileOutputStream fos = new FileOutputStream(output);
            BufferedOutputStream out = new BufferedOutputStream(fos);

            try
            {
                byte[] buffer = new byte[8192];
                int len = 0;
                while ((len = httpInStream.read(buffer)) > 0) {
                    out.write(buffer, 0, len);
                }
                out.flush();
            }
            finally {
                // Runs in finally so bytes already handed to the file reach storage before the
                // streams close, even if reading throws.
                fos.getFD().sync();
                out.close();
                httpInStream.close();
            }
        }
        catch (IOException e) {
            Log.e(LOG_TAG, e.getMessage());
        }

        return filename;
    }

    /**
     * A null stream gives null. Every line gets a '\n' appended, so '\r\n' endings become '\n' and
     * a body without a final newline gains one, turning 'ok' into 'ok\n'.
     */
    protected String streamToString(InputStream in) throws IOException
    {
        String contents = null;
        if(in != null)
        {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, CHARSET));

            //Read the input stream line by line and append it to buffer
            StringBuilder buf = new StringBuilder();
            String line;
            try {
                while( (line = reader.readLine()) != null)
                {
                    buf.append(line + "\n");
                }
            } finally {
                reader.close();
            }

            //Convert to String
            contents = buf.toString();
        }
        return contents;
    }
}
