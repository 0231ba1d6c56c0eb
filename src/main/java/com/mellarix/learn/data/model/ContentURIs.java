package com.mellarix.learn.data.model;

import android.content.Context;

import com.mellarix.learn.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  @class ContentURIs
 *  @Overview
 *  @ContentURIs is a wrapper class of contentURIs of a learning object
 */
public class ContentURIs {
    private String mLaunchURI;
    private Map<String, String> mSubtitleURIs = new HashMap<>();
    private String baseURI;

    /**
     *  Constructor for ContentURIs
     *  @param: Context
     *  @param: a string of contentURIs parsed from input learningObject
     *  get launchURI, baseURI, subtitle from input string
     *  then setting to ContentURIs object
     */
    public ContentURIs(Context context, String contentURIs) {
        // A malformed string throws JSONException, which is caught. The launch and base URIs then
        // stay null and the subtitle map stays empty.
        JSONObject json = null;
        try {
            json = new JSONObject(contentURIs);
            // optString gives "" when the key is missing, not null.
            mLaunchURI = json.optString("launchURI");
            baseURI = json.optString("baseURI");
            String[] locales = context.getResources().getStringArray(R.array.locales);
            JSONObject subtitlesJSON = json.optJSONObject("subtitleURIs");
            if (subtitlesJSON != null) {
                // Only locales listed in R.array.locales are read. Each one becomes a key, mapped
                // to its URI or to null when the JSON has none.
                for (String loc : locales) {
                    mSubtitleURIs.put(loc, subtitlesJSON.optString(loc, null));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getLaunchURI() {
        return mLaunchURI;
    }

    public void setLaunchURI(String launchURI) {
        mLaunchURI = launchURI;
    }

    /**
     * Returns the map itself, so changes made by a caller change this object.
     */
    public Map<String, String> getSubtitleURIs() {
        return mSubtitleURIs;
    }

    public void setSubtitleURIs(Map<String, String> subtitleURIs) {
        mSubtitleURIs = subtitleURIs;
    }

    public String getBaseURI() {
        return baseURI;
    }

    public void setBaseURI(String baseURI) {
        this.baseURI = baseURI;
    }
}
