package player.movie.list;

/**
 * The position of a picked row.
 */
public final class ItemPosition {

    public final int position;

    public ItemPosition(int position) {
        this.position = position;
    }
}
