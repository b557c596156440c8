/*
 * Holds one feed item. Its fields carry no Gson annotations and are set through the setters, and
 * toString prints each field for logging.
 */
package com.valrevio.news.model;

import java.util.Date;
import java.util.List;

public class Article {
    private String title;
    private String link;
    private String description;
    private String image;

    private String author;
    private Date pubDate;
    private List<String> categories;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Stores the caller's Date object itself, so later changes to that object show in this
     * article.
     */
    public void setPubDate(Date pubDate) {
        this.pubDate = pubDate;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }


    public Date getPubDate() {
        return pubDate;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    public String getDescription() {
        return description;
    }
    public void setImage(String image) {
        this.image = image;
    }
    public String getImage() {
        return image;
    }

    @Override
    public String toString() {
        // Null fields print as null, and string fields are wrapped in single quotes.
        return "Article{" +
                "title='" + title + '\'' +
                ", author='" + author + '\'' +
                ", link='" + link + '\'' +
                ", pubDate=" + pubDate +
                ", description='" + description + '\'' +
                ", content='" + content + '\'' +
                ", image='" + image + '\'' +
                ", categories=" + categories +
                '}';
    }
}
