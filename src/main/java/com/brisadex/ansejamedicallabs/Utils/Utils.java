package com.brisadex.ansejamedicallabs.Utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Talks to the lab server: every screen adds its path (such as "?do=checkresult") to baseUrl.
 */
public class Utils {
    /** The lab server's base address; by default the stand-in server of stubs/server on this machine. */
    public static String baseUrl = "http://127.0.0.1:8085/";

    /** Sends body as JSON by POST (or, with get, nothing by GET) and returns the reply's text. */
    public static class httpRequest implements Callable<String> {
        private final boolean get;
        private final String path, body;

        public httpRequest(boolean get, String path, String body) {
            this.get = get;
            this.path = path;
            this.body = body;
        }

        @Override
        public String call() throws IOException {
            HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + path).openConnection();
            if (!get) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            return read(connection, null).toString("UTF-8");
        }
    }

    /** Posts the fields and the image (JPEG, as "image") as multipart form data; returns the reply's text. */
    public static String makeHttpFormData(String path, Map<String, String> fields, Bitmap image) throws IOException {
        String boundary = "----AnsejaBoundary" + System.currentTimeMillis();
        HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + path).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream out = connection.getOutputStream()) {
            StringBuilder head = new StringBuilder();
            for (Map.Entry<String, String> field : fields.entrySet()) {
                head.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"")
                        .append(field.getKey()).append("\"\r\n\r\n").append(field.getValue()).append("\r\n");
            }
            head.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"image\";"
                    + " filename=\"prescription.jpg\"\r\nContent-Type: image/jpeg\r\n\r\n");
            out.write(head.toString().getBytes(StandardCharsets.UTF_8));
            image.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        }
        return read(connection, null).toString("UTF-8");
    }

    /** Saves the file at url into the app's files folder, showing the progress on progressBar. */
    public static File downloadFile(String url, ProgressBar progressBar) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        File file = new File(progressBar.getContext().getFilesDir(), new File(connection.getURL().getPath()).getName());
        try (OutputStream out = new FileOutputStream(file)) {
            read(connection, progressBar).writeTo(out);
        }
        return file;
    }

    /** The content of the file at url, or null where it can't be read. */
    public static byte[] getFileIO(String url) {
        try {
            return read((HttpURLConnection) new URL(url).openConnection(), null).toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Reads the reply; a server error throws. With a progressBar, shows how much of it has come. */
    private static ByteArrayOutputStream read(HttpURLConnection connection, ProgressBar progressBar) throws IOException {
        long length = connection.getContentLengthLong();
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                content.write(buffer, 0, n);
                if (progressBar != null && length > 0) {
                    progressBar.setProgress((int) (100 * content.size() / length));
                }
            }
        }
        return content;
    }
}
