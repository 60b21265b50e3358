/*
 * Immutable value built by PrefsStore from the stored series JSON, where a missing rating becomes
 * "0" and other missing fields become empty text. Search and category lists filter on its name and
 * categoryId.
 */
package model;

/**
 * One series of the catalogue.
 */
public final class SeriesItem {

    public final String name;
    public final String seriesId;
    public final String imageUrl;
    public final String rating;
    public final String categoryId;

    public SeriesItem(String name, String seriesId, String imageUrl, String rating, String categoryId) {
        this.name = name;
        this.seriesId = seriesId;
        this.imageUrl = imageUrl;
        this.rating = rating;
        this.categoryId = categoryId;
    }
}
