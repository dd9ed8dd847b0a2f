package com.qualezo.lib;

import java.util.Collections;
import java.util.List;

public final class FirstResultSelector implements ResultSelector {
    /**
     * Returns at most one result, the first one from the query. No matches give an empty list.
     */
    @Override
    public List<ResultInfo> parseFirst(String searchText, boolean last) throws ResultSource.QueryException {
        final List<ResultInfo> matchList = ResultSource.query(searchText, last);
        if (matchList.isEmpty()) {
            return Collections.emptyList();
        } else {
            return Collections.singletonList(matchList.get(0));
        }
    }

    @Override
    public ResultInfo parseDefault() throws ResultSource.QueryException {
        return ResultSource.queryDefault();
    }
}
