/*
 * Fixed table of 23 GIF categories, each a display name and a lowercase, hyphenated key. The
 * interface field is implicitly public static final, but the arrays inside can still be changed.
 * "Holidays" maps to the singular "holiday", so keys cannot be derived from the names.
 */
package com.qualezo.lib;

public interface GifCategories {

    // Each entry: display name, category key.
    String[][] categories = {
            {"Actions", "actions"},
            {"Adjectives", "adjectives"},
            {"Animals", "animals"},
            {"Anime", "anime"},
            {"Art & Design", "art-design"},
            {"Cartoons & Comics", "cartoons-comics"},
            {"Celebrities", "celebrities"},
            {"Decades", "decades"},
            {"Fashion & Beauty", "fashion-beauty"},
            {"Food & Drink", "food-drink"},
            {"Gaming", "gaming"},
            {"Holidays", "holiday"},
            {"Interests", "interests"},
            {"Memes", "memes"},
            {"Movies", "movies"},
            {"Music", "music"},
            {"Nature", "nature"},
            {"News & Politics", "news-politics"},
            {"Reactions", "reactions"},
            {"Science", "science"},
            {"Sports", "sports"},
            {"Transportation", "transportation"},
            {"TV", "tv"},
    };
}
