/*
 * Immutable id and title pair; CategoriesListener reads the id when a category is picked.
 */
package items;

/**
 * One category of a catalogue.
 */
public final class CategoryItem {

    public final String id;
    public final String title;

    public CategoryItem(String id, String title) {
        this.id = id;
        this.title = title;
    }
}
