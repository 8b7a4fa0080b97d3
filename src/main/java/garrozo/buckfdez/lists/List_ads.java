package garrozo.buckfdez.lists;

/**
 * One link of the main menu's promo line.
 */
public class List_ads {

    private long id;
    private String title;
    private String URL;

    public List_ads(long id, String title, String URL) {
        this.id = id;
        this.title = title;
        this.URL = URL;
    }

    public String getTitle() {
        return title;
    }

    public String getURL() {
        return URL;
    }
}
