/*
 * Holds one news item as parsed by Gson from the key named on each field. Every getter and setter
 * reads or writes its field directly, with no validation and no defaults beyond Java's zero and
 * null.
 */
package ir.welvotia.driver.model;

import com.google.gson.annotations.SerializedName;

public class News {
    @SerializedName("content")
    private String content;

    @SerializedName("id")
    private int id;

    @SerializedName("imageUrl")
    private String imageUrl;

    /**
     * important is an int, not a boolean, so any integer in the JSON is kept, and a missing key
     * leaves it at 0.
     */
    @SerializedName("important")
    private int important;

    @SerializedName("link")
    private String link;

    @SerializedName("title")
    private String title;

    public final String getContent() {
        return this.content;
    }

    public final int getId() {
        return this.id;
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }

    public final int getImportant() {
        return this.important;
    }

    public final String getLink() {
        return this.link;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final void setImportant(int important) {
        this.important = important;
    }

    public final void setLink(String link) {
        this.link = link;
    }

    public final void setTitle(String title) {
        this.title = title;
    }
}
