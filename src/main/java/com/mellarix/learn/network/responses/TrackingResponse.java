/*
 * Wraps one tracking record: Gson fills the nested Tracking from the JSON "value" object, and
 * callers read its fields through plain getters and setters. Tracking's fields carry no
 * annotations, so each JSON key must match a field name under the Gson naming policy in use,
 * spelling included.
 */
package com.mellarix.learn.network.responses;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope for a tracking record, read from the JSON "value" key.
 */
public class TrackingResponse extends MellaRixResponse {

    @SerializedName("value")
    private Tracking tracking;

    public Tracking getTracking() {
        return tracking;
    }

    public void setTracking(Tracking tracking) {
        this.tracking = tracking;
    }

    /**
     * Static, so Gson can create it without an enclosing TrackingResponse instance.
     */
    public static class Tracking {

        private int id;
        /**
         * Times are kept as the raw strings received; no date parsing happens here.
         */
        private String completionTime;
        private int progression;
        private String registrationGuid;
        /**
         * score and scoreMax are floats, so a fractional score such as 7.5 out of 10 is kept
         * exactly.
         */
        private float score;
        private float scoreMax;
        private int timeSpent;
        /**
         * The key is spelled firstLauncTime, so the JSON must use that exact name for this field
         * to be filled.
         */
        private String firstLauncTime;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCompletionTime() {
            return completionTime;
        }

        public void setCompletionTime(String completionTime) {
            this.completionTime = completionTime;
        }

        public int getProgression() {
            return progression;
        }

        public void setProgression(int progression) {
            this.progression = progression;
        }

        public String getRegistrationGuid() {
            return registrationGuid;
        }

        public void setRegistrationGuid(String registrationGuid) {
            this.registrationGuid = registrationGuid;
        }

        public float getScore() {
            return score;
        }

        public void setScore(float score) {
            this.score = score;
        }

        public float getScoreMax() {
            return scoreMax;
        }

        public void setScoreMax(float scoreMax) {
            this.scoreMax = scoreMax;
        }

        public int getTimeSpent() {
            return timeSpent;
        }

        public void setTimeSpent(int timeSpent) {
            this.timeSpent = timeSpent;
        }

        public String getFirstLauncTime() {
            return firstLauncTime;
        }

        public void setFirstLauncTime(String firstLauncTime) {
            this.firstLauncTime = firstLauncTime;
        }
    }
}
