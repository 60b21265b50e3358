// Stand-in for Media3's DefaultExtractorsFactory (androidx.media3.extractor.DefaultExtractorsFactory): extracts nothing.
package androidx.media3.extractor;

/**
 * Has no createExtractors method.
 */
public class DefaultExtractorsFactory {
}
