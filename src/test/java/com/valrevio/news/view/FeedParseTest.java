/*
 * Tests the RSS parser of GoogleNewsFragmentViewModel on inline feeds. Each item becomes an
 * Article, with the source element as author, the media:content url as image and pubDate parsed
 * into a Date. An item lacking these parts gets a null image and date and an empty description.
 * Input that is not a feed gives an empty list, not an exception.
 */
package com.valrevio.news.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valrevio.news.model.Article;
import com.valrevio.news.view.viewmodel.GoogleNewsFragmentViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeedParseTest {
    @Test
    public void itemsBecomeArticlesWithOptionalImageAndDate() {
        List<Article> articles = GoogleNewsFragmentViewModel.Companion.parseFeed(
                "<rss xmlns:media=\"m\"><channel><title>Feed</title>"
                        + "<item><title>One</title><link>http://a/1</link><description>&lt;b&gt;x&lt;/b&gt;</description>"
                        + "<pubDate>Wed, 16 Dec 2026 10:15:00 +0000</pubDate><source url=\"http://s\">Src</source>"
                        + "<media:content url=\"http://a/1.png\" medium=\"image\"/></item>"
                        + "<item><title>Two</title><link>http://a/2</link></item></channel></rss>");
        assertEquals(2, articles.size());
        Article one = articles.get(0);
        assertEquals("One", one.getTitle());
        assertEquals("http://a/1", one.getLink());
        // The escaped entities are decoded once, so the description comes back as literal tag
        // text.
        assertEquals("<b>x</b>", one.getDescription());
        assertEquals("Src", one.getAuthor());
        assertEquals("http://a/1.png", one.getImage());
        // The expected epoch milliseconds come from the pubDate with its +0000 offset applied, so
        // the result does not depend on the machine's time zone.
        assertEquals(1797416100000L, one.getPubDate().getTime());
        assertNull(articles.get(1).getImage());
        assertNull(articles.get(1).getPubDate());
        assertEquals("", articles.get(1).getDescription());
    }

    @Test
    public void unparsableFeedGivesNoArticles() {
        // Markup that is both the wrong document type and unclosed must still give an empty list.
        assertTrue(GoogleNewsFragmentViewModel.Companion.parseFeed("<html><p>not a feed").isEmpty());
    }
}
