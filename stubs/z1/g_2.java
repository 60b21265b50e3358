// Stand-in for Media3's DataSource.Factory (shrunk as z1.g_2).
package z1;

import androidx.media3.datasource.DataSource;

public interface g_2 {

    DataSource a();
}
