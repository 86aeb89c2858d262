/*
 * Holds a remote on/off flag in two static fields that StatReportThread fills, and parses the
 * numeric response body that sets them.
 */
package app.net.stats;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class RemoteFlags {
    public interface FlagListener {
        void onResult(boolean show);
    }

    /**
     * Stays false until a response body has been parsed successfully.
     */
    public static boolean flagFetched = false;
    public static boolean flagEnabled = false;

    /**
     * Joins all lines with no separator, so a body of "1\n" becomes "1". An empty or non-numeric
     * body makes parseInt throw NumberFormatException, and a read error still parses whatever was
     * read before it.
     */
    public static int readFlag(InputStream is) {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
            bufferedReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Integer.parseInt(sb.toString());
    }
}
