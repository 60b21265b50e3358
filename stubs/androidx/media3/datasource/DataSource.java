// Stand-in for Media3's DataSource (androidx.media3.datasource.DataSource): opens a URI and reads its bytes; a Factory
// makes them.
package androidx.media3.datasource;

import android.net.Uri;

import java.io.IOException;

public interface DataSource {

    /** Opens the URI; returns its length in bytes, or -1 when unknown. */
    long open(Uri uri) throws IOException;

    /** Reads up to length bytes; -1 at the end. */
    int read(byte[] buffer, int offset, int length) throws IOException;

    void close() throws IOException;

    interface Factory {

        DataSource createDataSource();
    }
}
