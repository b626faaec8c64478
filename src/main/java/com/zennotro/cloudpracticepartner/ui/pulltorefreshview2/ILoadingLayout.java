package com.zennotro.cloudpracticepartner.ui.pulltorefreshview2;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Text and image settings for a loading header or footer: labels for the pull, release and
 * refreshing phases, the rotating drawable, the last-updated label and the typeface. Refresh state
 * is not part of this interface.
 */
public interface ILoadingLayout {

    /**
     * Set the pulling Label.
     *
     * @param pullLabel - CharSequence to display
     */
    public void setPullLabel(CharSequence pullLabel);

    /**
     * Set the refreshing Label.
     *
     * @param refreshingLabel - CharSequence to display
     */
    public void setRefreshingLabel(CharSequence refreshingLabel);

    /**
     * Set the releasing Label.
     *
     * @param releaseLabel - CharSequence to display
     */
    public void setReleaseLabel(CharSequence releaseLabel);

    /**
     * Set the drawable for loading view. It's an image that rotates
     * infinitely.
     *
     * @param drawable - Drawable to display
     */
    public void setLoadingDrawable(Drawable drawable);


    /**
     * Set the property of LastUpdatedLabel.
     *
     * @param label - where to update last UpdatedLabel
     */
    public void setLastUpdatedLabel(CharSequence label);

    /**
     * Set Text Typeface.
     * @param tf
     */
    public void setTextTypeface(Typeface tf);
}
