package garrozo.buckfdez.lists;

/**
 * One item of the app's lists: a video, a picture, a sound, a clip, a giveaway or a question.
 */
public class List {

    private long id;
    private String title;
    /**
     * Public too, for Kotlin readers (clip.URL); Java reads it through getURL().
     */
    public String URL;
    private String published;
    private String thumbnail;

    public List(long id, String title, String URL, String published, String thumbnail) {
        this.id = id;
        this.title = title;
        this.URL = URL;
        this.published = published;
        this.thumbnail = thumbnail;
    }

    /**
     * For Kotlin, whose Int index is not taken as a long.
     */
    public List(int index, String title, String URL, String published, String thumbnail) {
        this((long) index, title, URL, published, thumbnail);
    }

    public String getTitle() {
        return title;
    }

    public String getURL() {
        return URL;
    }

    public String getPublished() {
        return published;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}
