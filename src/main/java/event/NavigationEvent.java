/*
 * Asks the app to open a page, as AccountManager.register does with the price list.
 */
package event;

public class NavigationEvent {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
