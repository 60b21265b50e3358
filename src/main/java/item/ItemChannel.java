/*
 * Immutable value object for a channel, set once in the constructor; CategoriesFragment copies
 * name, id, icon and category into VodItem cards.
 */
package item;

/**
 * One live channel of the catalogue.
 */
public final class ItemChannel {

    public final String name;
    public final String streamId;
    public final String streamIcon;
    public final String categoryId;
    public final boolean tvArchive;

    public ItemChannel(String name, String streamId, String streamIcon, String categoryId, boolean tvArchive) {
        this.name = name;
        this.streamId = streamId;
        this.streamIcon = streamIcon;
        this.categoryId = categoryId;
        this.tvArchive = tvArchive;
    }
}
