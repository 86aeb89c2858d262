/*
 * Runs one GET request on a worker thread, turns the body into an integer flag through
 * RemoteFlags.readFlag and reports the outcome to the listener. A success reports the parsed flag;
 * a non-200 status or any exception reports false.
 */
package app.net.stats;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the flag once on its own thread. onResult runs on this worker thread.
 */
public final class StatReportThread extends Thread {
    public final RemoteFlags.FlagListener callback;
    public HttpURLConnection connection;

    public StatReportThread(RemoteFlags.FlagListener callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            URL url = new URL("http://stat.statshost.example/set?p=com.example.eyefilter&c=yingyongbao&vn=1.0.2&vc=3");
            connection = (HttpURLConnection) url.openConnection();
            // Connect and read timeouts are 5000 ms each, so a stalled server ends in the catch
            // branch with false.
            connection.setConnectTimeout(5000);
            connection.setRequestMethod("GET");
            connection.setReadTimeout(5000);
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = connection.getInputStream();
                int result = RemoteFlags.readFlag(inputStream);
                // Only a body that parses to exactly 1 enables the flag; 0, 2 or -1 all give
                // false.
                RemoteFlags.flagEnabled = result == 1;
                // Set after flagEnabled, so flagFetched being true means the value was parsed. The
                // non-200 and failing paths leave both fields unchanged.
                RemoteFlags.flagFetched = true;
                callback.onResult(RemoteFlags.flagEnabled);
                return;
            }
            callback.onResult(false);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult(false);
        } finally {
            connection.disconnect();
        }
    }
}
