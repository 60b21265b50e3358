// Stand-in for Media3's DefaultDataSource (androidx.media3.datasource.DefaultDataSource): its Factory reads through its
// base factory.
package androidx.media3.datasource;

import android.content.Context;

public class DefaultDataSource {

    public static class Factory implements DataSource.Factory {

        public final Context context;
        public final DataSource.Factory baseFactory;

        public Factory(Context context, DataSource.Factory baseFactory) {
            this.context = context;
            this.baseFactory = baseFactory;
        }

        @Override
        public DataSource createDataSource() {
            // Every URI goes to the base source here, while Media3 handles file and content URIs
            // itself.
            return baseFactory.createDataSource();
        }
    }
}
