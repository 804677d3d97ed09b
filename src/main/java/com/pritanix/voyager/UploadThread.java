/*
 * Background thread that sends bytes start (inclusive) to end (exclusive) of a local file as the
 * body of an HTTP PUT to the given URL, over a connection wrapped for Firebase Performance
 * monitoring. It resolves the promise with the response's etag header value, or rejects it with
 * the exception text on any failure.
 */
package com.pritanix.voyager;

import com.facebook.react.bridge.Promise;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

class UploadThread extends Thread {

    private String uploadUrl;
    private String fileUri;
    private int start;
    private int end;
    private Promise promise;

    public UploadThread(String uploadUrl, String fileUri, int start, int end, Promise promise) {
        this.uploadUrl = uploadUrl;
        this.fileUri = fileUri;
        this.start = start;
        this.end = end;
        this.promise = promise;
    }

    @Override
    public void run() {

        // End is exclusive: start 100 and end 250 give a 150-byte body.
        int currentChunkSize = end - start;

        HttpURLConnection connection = null;

        try {
            URL url = new URL(uploadUrl);
            connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestProperty("Content-Type", "");
            connection.setRequestMethod("PUT");
            // The declared length must equal the bytes written; the buffer below is sized from the
            // same end minus start.
            connection.setFixedLengthStreamingMode(currentChunkSize); // set the content length of the body, important
            OutputStream out = connection.getOutputStream();

            RandomAccessFile aFile = new RandomAccessFile(fileUri, "r");
            byte[] buffer = new byte[end-start];
            aFile.seek(start);
            aFile.read(buffer);
            aFile.close();

            out.write(buffer);
            out.close();

            int responseCode = connection.getResponseCode(); // waits for the server's response

            Map<String, List<String>> headers = connection.getHeaderFields();
            System.out.println("StatusCode " + responseCode);
            // If the response has no etag header, get returns null and the resulting exception
            // lands in the catch, which rejects the promise.
            promise.resolve(headers.get("etag").get(0));
        }
        catch (Exception e) {
            System.out.println(e.toString());
            promise.reject(e.toString());
        }
        finally {
            // always disconnect
            if (connection != null) {
                connection.disconnect();
            }

        }
    }
}
