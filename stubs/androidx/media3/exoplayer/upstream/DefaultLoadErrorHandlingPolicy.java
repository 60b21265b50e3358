// Stand-in for Media3's DefaultLoadErrorHandlingPolicy (androidx.media3.exoplayer.upstream).
package androidx.media3.exoplayer.upstream;

/**
 * Empty, unlike Media3's retrying policy.
 */
public class DefaultLoadErrorHandlingPolicy {
}
