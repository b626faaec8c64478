package com.zennotro.cloudpracticepartner.ui.pulltorefreshview;

/**
 * A header or footer of a pull-to-refresh view: it shows the state it is given.
 */
public interface ILoadingLayout {

    /**
     * States of a pull: nothing yet, back at rest, pulled less than the layout's height, pulled
     * past it (release refreshes), refreshing, and (footers) no more data to load.
     */
    public enum State {
        NONE, RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, NO_MORE_DATA
    }

    public void setState(State state);

    public State getState();
}
