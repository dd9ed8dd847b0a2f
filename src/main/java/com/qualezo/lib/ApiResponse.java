/*
 * Holds the outcome of one request: a status code with its raw body, or the exception raised
 * instead. getJson parses the body once and caches it in json, and parseModelList reads that
 * cached object to fill an ArticleList with one reflectively created model per element of the
 * array under the list's key.
 */
package com.qualezo.lib;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiResponse {

    public Exception exception;
    public int statusCode;
    public String body;
    public JSONObject json;

    public ApiResponse(int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }

    public ApiResponse(Exception exception) {
        this.exception = exception;
    }

    /**
     * The body is parsed only while json is null, so repeated calls and parseModelList share one
     * parse; a body that is not a JSON object makes this throw JSONException.
     */
    public JSONObject getJson() throws JSONException {
        if (json == null) {
            json = new JSONObject(body);
        }
        return json;
    }

    /**
     * A status of 399 counts as success and 404 does not; a response built from an exception fails
     * even though its statusCode stays 0.
     */
    public boolean isSuccess() {
        return exception == null && statusCode < 400;
    }

    public <Model extends BaseArticle> ArticleList<Model> parseModelList(String tag, Class<Model> clazz) throws IllegalAccessException, InstantiationException, JSONException {
        ArticleList<Model> modelList = new ArticleList<>(tag, clazz);
        JSONObject json = getJson();
        JSONObject response_data = json.getJSONObject("response_data");
        int page = response_data.getInt("page");
        int per_page = response_data.getInt("per_page");
        int total_records = response_data.getInt("total_records");
        String filter = null;
        String sort = null;
        if (response_data.has("filter")) {
            filter = response_data.getString("filter");
        }
        if (response_data.has("sort")) {
            sort = response_data.getString("sort");
        }

        JSONArray jsonArray = json.getJSONArray(modelList.key);
        for (int i = 0; i < jsonArray.length(); i++) {
            Model model = modelList.modelClass.newInstance();
            model.parseJson(jsonArray.getJSONObject(i));
            modelList.add(model);
        }
        return modelList;
    }

    @Override
    public String toString() {
        return ToStringHelper.getClassName(this)
                + "[status code: " + statusCode + ", object: " + json + ", exception: " + exception + ", ]";
    }
}
