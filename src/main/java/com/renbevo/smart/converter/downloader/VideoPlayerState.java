/*
 * Holds the path of the file the player shows and a message text, each set and read directly with
 * no checks.
 */
package com.renbevo.smart.converter.downloader;

public class VideoPlayerState {

    private String filename;
    private String messageText;

    public String getFilename() {
        return filename;
    }

    public String getMessageText() {
        return messageText;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }
}
