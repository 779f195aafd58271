/*
 * Sends one HTTP GET or POST built from name=value strings and returns the response body as text.
 * The parameters are joined with '&', after a '?' on the URL for GET or as a UTF-8 form body for
 * POST. On BlackBerry devices extra connection options are appended to the URL. Failures come back
 * as special strings instead of exceptions, and the streams and connection are closed before
 * returning.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public class HttpConnectionHandler {
    public static final byte HTTP_GET = 0;
    public static final byte HTTP_POST = 1;

    /**
     * Returns the decoded body, "-2" on a SecurityException, or "-1" on any other failure,
     * including a status of 400 or above. Each parameter is used verbatim, so the caller must
     * supply it already in name=value form and URL-encoded.
     */
    public static String postViaHttpConnection(String strUrl, String[] strParameters, byte method) {
        final StringBuffer strPackage = new StringBuffer();
        byte[] bytePackageforPost = null;
        String msg = "";

        switch(method)
        {
            case HTTP_GET:
                // For {"a=1", "b=2"} this builds "?a=1&b=2", which is appended to strUrl; an empty
                // array leaves the URL unchanged.
                for (int i = 0; i < strParameters.length; i++) {
                    if (i == 0) {
                        strPackage.append("?" + strParameters[i]);
                    } else {
                        strPackage.append("&" + strParameters[i]);
                    }
                }
                strUrl = strUrl + strPackage.toString();
                break;
            case HTTP_POST:
                // This joins the same way without the '?', so {"a=1", "b=2"} becomes the body
                // "a=1&b=2".
                for (int i = 0; i < strParameters.length; i++) {
                    if (i == 0) {
                        strPackage.append(strParameters[i]);
                    } else {
                        strPackage.append("&" + strParameters[i]);
                    }
                }
                System.out.println("str" + strPackage.toString());
                try {
                    bytePackageforPost = strPackage.toString().getBytes("UTF-8");
                } catch (UnsupportedEncodingException uee) {
                    // In this case the byte array stays null, so the Content-Length line throws
                    // later and the general catch returns "-1".
                    System.out.println("Error in UnsupportedEncodingException: " + uee.toString());
                }
                break;
        }

        String deviceName = System.getProperty("microedition.platform");
        deviceName = deviceName.toLowerCase();
        if(deviceName.startsWith("rim") || deviceName.startsWith("blackberry"))
        {
            strUrl = strUrl + ";EndToEndRequired;deviceside=false;ConnectionType=mds-public;interface=wifi";
        }

        System.out.println("URL : " + strUrl);
        HttpConnection hc = null;
        InputStream is = null;
        OutputStream os = null;
        int rc = 0;
        try {
            hc = (HttpConnection) Connector.open(strUrl);
            switch(method)
            {
                case HTTP_GET:
                    hc.setRequestMethod("GET");
                    hc.setRequestProperty("charset", "utf-8");
                    break;
                case HTTP_POST:
                    hc.setRequestMethod("POST");
                    hc.setRequestProperty("charset", "utf-8");
                    hc.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    // Headers must be set before openOutputStream. Content-Length uses the byte
                    // count, so multi-byte UTF-8 characters are counted correctly.
                    hc.setRequestProperty("Content-Length", Integer.toString(bytePackageforPost.length));
                    os = hc.openOutputStream();
                    os.write(bytePackageforPost);
                    break;
            }

            // getResponseCode sends the request, including any written body, and reads the status.
            // Codes of 400 and above become an IOException, so the caller receives "-1".
            rc = hc.getResponseCode();
            System.out.println("Response Code : " + rc);
            if (rc >= HttpConnection.HTTP_BAD_REQUEST) {
                throw new IOException("Response Code : " + rc);
            }

            is = hc.openInputStream();
            System.out.println("Response Data" );
            System.out.println("---------------------------------------------------------");
            int ch;
            StringBuffer strResponseText = new StringBuffer();
            InputStreamReader isr = new InputStreamReader(is, "UTF-8");
            // This reads one decoded character at a time until end of stream, so the whole body is
            // held in memory.
            while ((ch = isr.read()) != -1) {
                strResponseText.append((char) ch);
            }
            System.out.println(strResponseText.toString());
            msg = strResponseText.toString();
            System.out.println("---------------------------------------------------------");
        } catch (SecurityException se) {
            msg = "-2";
            System.out.println("Error in SecurityException: " + se.toString());
        } catch (IOException ioe) {
            msg = "-1";
            System.out.println("Error in IOException: " + ioe.toString());
        } catch (Exception e) {
            msg = "-1";
            System.out.println("Error in send: " + e.toString());
        } finally {
            // If one close throws, the closes after it are skipped, but msg is not changed.
            try {
                if (os != null) os.close();
                if (is != null) is.close();
                if (hc != null) hc.close();
            } catch (IOException ioe) {
                System.out.println("Error in close: " + ioe.toString());
            }
        }
        return msg;
    }
}
