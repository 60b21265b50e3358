/*
 * Immutable movie record built by PrefsStore.movies from stored JSON, where a missing rating
 * becomes "0" and other missing fields become empty text. Category filtering compares categoryId,
 * and search compares name ignoring case.
 */
package model;

/**
 * One movie of the catalogue.
 */
public final class VodItem {

    public final String name;
    public final String streamId;
    public final String imageUrl;
    public final String rating;
    public final String categoryId;
    /**
     * The stream's file extension, as stored.
     */
    public final String containerExtension;

    public VodItem(String name, String streamId, String imageUrl, String rating, String categoryId,
                   String containerExtension) {
        this.name = name;
        this.streamId = streamId;
        this.imageUrl = imageUrl;
        this.rating = rating;
        this.categoryId = categoryId;
        this.containerExtension = containerExtension;
    }
}
