// Stand-in for Media3's DefaultHttpDataSource (androidx.media3.datasource.DefaultHttpDataSource): its Factory's data
// sources read a URL with the user agent.
package androidx.media3.datasource;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DefaultHttpDataSource {

    public static class Factory implements DataSource.Factory {

        public Object transferListener;
        public String userAgent;
        public boolean allowCrossProtocolRedirects;
        public boolean keepPostFor302Redirects;

        @Override
        public DataSource createDataSource() {
            return new DataSource() {
                private HttpURLConnection connection;
                private InputStream in;

                @Override
                public long open(Uri uri) throws IOException {
                    connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
                    // With false, no redirect is followed at all here. Media3 still follows
                    // same-protocol redirects and refuses only a switch between http and https.
                    connection.setInstanceFollowRedirects(allowCrossProtocolRedirects);
                    connection.setRequestProperty("User-Agent", userAgent);
                    in = connection.getInputStream();
                    return connection.getContentLengthLong();
                }

                @Override
                public int read(byte[] buffer, int offset, int length) throws IOException {
                    return in.read(buffer, offset, length);
                }

                @Override
                public void close() throws IOException {
                    if (in != null) {
                        in.close();
                    }
                    connection.disconnect();
                }
            };
        }
    }
}
