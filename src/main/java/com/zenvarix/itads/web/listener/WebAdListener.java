/*
 * Callbacks for a web ad flow: an AdEntry was selected, loading started or finished, an error
 * occurred, or the ad was dismissed.
 */
package com.zenvarix.itads.web.listener;

import com.zenvarix.itads.web.model.AdEntry;

public interface WebAdListener {
    void onAdSelected(AdEntry entry);

    void onLoadStarted();

    void onLoadFinished();

    void onError();

    void onDismissed();
}
