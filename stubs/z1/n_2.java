// Stand-in for Media3's HTTP data source factory (shrunk as z1.n_2): t transfer listener, u user agent,
// x and y cross-protocol redirects and keep-post; its data sources read a URL with the user agent.
package z1;

import android.net.Uri;

import androidx.media3.datasource.DataSource;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class n_2 implements g_2 {

    public Object t;
    public String u;
    public boolean x;
    public boolean y;

    @Override
    public DataSource a() {
        return new DataSource() {
            private HttpURLConnection connection;
            private InputStream in;

            @Override
            public long open(Uri uri) throws IOException {
                connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
                connection.setInstanceFollowRedirects(x);
                connection.setRequestProperty("User-Agent", u);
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
