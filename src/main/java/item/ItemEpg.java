package item;

/**
 * One programme of a channel's guide, with its start and end as the panel gives them.
 */
public final class ItemEpg {

    public final String title;
    public final String start;
    public final String end;

    public ItemEpg(String title, String start, String end) {
        this.title = title;
        this.start = start;
        this.end = end;
    }
}
