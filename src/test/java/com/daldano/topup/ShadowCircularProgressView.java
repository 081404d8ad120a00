package com.daldano.topup;

import com.github.rahatarmanahmed.cpv.CircularProgressView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowView;

/**
 * Robolectric stand-in for the progress spinner's animation: its indeterminate animator ends and
 * restarts within one frame under Robolectric, so the main looper never idles. The spinner shows,
 * still.
 */
@Implements(CircularProgressView.class)
public class ShadowCircularProgressView extends ShadowView {

    @Implementation
    public void startAnimation() {
    }

    @Implementation
    public void resetAnimation() {
    }
}
