// Stand-in for Media3's default data source factory (shrunk as z.d_2): reads through its base factory.
package z;

import android.content.Context;

import androidx.media3.datasource.DataSource;

import z1.g_2;

public class d_2 implements g_2 {

    public final Context context;
    public final g_2 baseFactory;

    public d_2(Context context, g_2 baseFactory) {
        this.context = context;
        this.baseFactory = baseFactory;
    }

    @Override
    public DataSource a() {
        return baseFactory.a();
    }
}
