package com.sec.healthdiary.actionbar.event;

/*
 * Common interface for every actionbar event.
 *
 */
public interface ActionBarEvent {

    /**
     * Called when the matching ActionBar item is tapped.
     */
    public void doAction();

}
