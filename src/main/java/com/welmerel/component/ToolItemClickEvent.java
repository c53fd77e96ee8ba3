package com.welmerel.component;

/**
 * Posted on the EventBus when a tool button of the image viewer is tapped: the button's id and the
 * page that was showing.
 */
public final class ToolItemClickEvent {

    private final int id;
    /**
     * Index of the page shown when the button was tapped.
     */
    private final int position;

    public ToolItemClickEvent(int id, int position) {
        this.id = id;
        this.position = position;
    }

    public final int getId() {
        return id;
    }

    public final int getPosition() {
        return position;
    }
}
