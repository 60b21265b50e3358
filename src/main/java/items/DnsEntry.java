/*
 * Immutable title and URL pair; the single-stream list plays url and names the player after title.
 */
package items;

/**
 * One server address of the panel, as the app details list them.
 */
public final class DnsEntry {

    public final String title;
    public final String url;

    public DnsEntry(String title, String url) {
        this.title = title;
        this.url = url;
    }
}
