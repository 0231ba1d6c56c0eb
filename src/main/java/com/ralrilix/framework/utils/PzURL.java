package com.ralrilix.framework.utils;

public class PzURL {

    private final static String HTTP = "http://";
    private final static String HTTPS = "https://";

    /**
     * Get the full URL.
     * If the relative url begins with http or https, return it.
     * Otherwise, add the domain to the relative URL and return the result.
     *
     * @param relative the relative URL
     * @param domain the domain
     * @return the full URL
     */
    public static String getFullURL (String relative, String domain) {
        // relative must not be null. The scheme check is case-sensitive, and domain and relative
        // are joined as is, so exactly one of them should supply the "/".
        return (relative.startsWith(HTTP) || relative.startsWith(HTTPS))
                ? relative
                : domain + relative;
    }

    /**
     * Force network requests to tranform spaces in %20
     *
     * @param relativeURL url to process
     * @return escaped URL
     */
    public static String transformSpaces(String relativeURL) {
        // Only spaces are encoded; every other character passes through unchanged.
        return relativeURL == null ? null : relativeURL.replace(" ", "%20");
    }

    /**
     * Sanitize url by testing if null or empty and adding an 'http://' if it does not start with http or https
     *
     * @param relativeURL URL to sanitize
     * @return sanitized URL
     */
    public static String sanitize(String relativeURL) {
        String sanitizedURL = relativeURL;
        // Input rejected by this check gives null.
        if (PzString.isEmptyOrNullOrStringNull(relativeURL)) {
            return null;
        } else {
            if (!(relativeURL.startsWith(HTTP) || (relativeURL.startsWith(HTTPS)))) {
                sanitizedURL =  HTTP + relativeURL;
            }
        }

        return transformSpaces(sanitizedURL);
    }
}
