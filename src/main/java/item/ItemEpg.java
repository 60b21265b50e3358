/*
 * Immutable guide entry; start and end stay unparsed strings, so any time conversion is left to
 * the code reading them.
 */
package item;

/**
 * One programme of a channel's guide, with its start and end as the panel gives them, and whether
 * the channel's archive keeps it.
 */
public final class ItemEpg {

    public final String title;
    public final String start;
    public final String end;
    public final boolean hasArchive;

    public ItemEpg(String title, String start, String end, boolean hasArchive) {
        this.title = title;
        this.start = start;
        this.end = end;
        this.hasArchive = hasArchive;
    }
}
