package com.qualezo.lib;

import java.util.ArrayList;

/**
 * A list of support models read from the server array named {@link #key}, each an instance of
 * {@link #modelClass}.
 */
public class ArticleList<Model extends BaseArticle> extends ArrayList<Model> {
    public final String key;
    public final Class<Model> modelClass;

    public ArticleList(String key, Class<Model> modelClass) {
        this.key = key;
        this.modelClass = modelClass;
    }

    /** The first {@code limit} models of source (all of them when it is shorter). */
    public ArticleList(ArticleList<Model> source, int limit) {
        this(source.key, source.modelClass);
        addAll(source.subList(0, Math.min(Math.max(limit, 0), source.size())));
    }
}
