/*
 * Builds the URL of a YouTube thumbnail image from a video id and a size code from "1" to "5".
 */
package com.vellania.pharma.classes.youtube;

public class loadYoutubeImage {
    /**
     * For example size "3" with id "abc" gives the mqdefault.jpg URL under /vi/abc/. Any other
     * size code gives an empty string, which callers have to handle.
     */
    public String LoadImage(String size, String id) {
        switch (size) {
            case "1":
                //DEFAULT VIDEO THUMBNAILS
                return "https://img.youtube.com/vi/" + id + "/default.jpg";
            case "2":
                //HIGH_QUALITY VIDEO THUMBNAILS
                return "https://img.youtube.com/vi/" + id + "/hqdefault.jpg";
            case "3":
                //MEDIUM VIDEO THUMBNAILS
                return "https://img.youtube.com/vi/" + id + "/mqdefault.jpg";
            case "4":
                //STANDARD_QUALITY VIDEO THUMBNAILS
                return "https://img.youtube.com/vi/" + id + "/sddefault.jpg";
            case "5":
                //MAX_RESOLUTION VIDEO THUMBNAILS
                return "https://img.youtube.com/vi/" + id + "/maxresdefault.jpg";
        }
        //Unknown size
        return "";
    }
}
