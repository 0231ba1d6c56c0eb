package com.mellarix.learn.events;

/**
 * Asks for a search. The query has the form "text:<t>;duration:<n>;type:<n>;sort:<n>", optionally
 * followed by ";ascending:0|1".
 */
public class OnSearchContentEvent {

    private String query;

    public OnSearchContentEvent(String query) {
        this.query = query;
    }

    public String getQuery() {
        return query;
    }
}
