/*
 * Wraps the download link of a learning object: Gson reads the JSON "value" object into LODownload
 * and its "downloadUrl" key into a string, which getLearningObjectDownload().getDownloadUrl() then
 * returns.
 */
package com.mellarix.learn.network.responses;

import com.google.gson.annotations.SerializedName;

public class DownloadResponse extends MellaRixResponse {

    @SerializedName("value")
    private LODownload learningObjectDownload;

    public LODownload getLearningObjectDownload() {
        return learningObjectDownload;
    }

    public void setLearningObjectDownload(LODownload learningObjectDownload) {
        this.learningObjectDownload = learningObjectDownload;
    }

    /**
     * An inner, non-static class, so each instance belongs to an enclosing DownloadResponse.
     */
    public class LODownload {

        @SerializedName("downloadUrl")
        private String downloadUrl;

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }
    }
}
