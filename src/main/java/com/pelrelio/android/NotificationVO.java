package com.pelrelio.android;

/**
 * A push message's payload (title, message, icon URL, action and its destination), as
 * NotificationUtils shows it.
 */
public class NotificationVO {
    private String title;
    private String message;
    private String iconUrl;
    private String action;
    private String actionDestination;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getAction() {
        return action;
    }

    public String getActionDestination() {
        return actionDestination;
    }
}
