/*
 * Immutable value holding an episode's id, title, file extension and the season it belongs to.
 * PrefsStore fills it from the series info, and EpisodeAdapter matches downloads by its id.
 */
package model;

/**
 * One episode of a series, as the panel's series info lists it.
 */
public final class Episode {

    public final String id;
    public final String title;
    public final String containerExtension;
    public final String seasonId;

    public Episode(String id, String title, String containerExtension, String seasonId) {
        this.id = id;
        this.title = title;
        this.containerExtension = containerExtension;
        this.seasonId = seasonId;
    }
}
