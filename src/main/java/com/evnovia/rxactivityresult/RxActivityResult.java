/*
 * Starts activities and returns their results as a Single by passing each call to a fragment
 * attached to the given activity. The constructor finds that fragment or adds it, and both start
 * overloads forward to it.
 */
package com.evnovia.rxactivityresult;

import android.app.PendingIntent;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Single;

public class RxActivityResult {
    private static final String FRAGMENT_TAG = "com.evnovia.rxactivityresult.RxActivityResultFragment";

    private RxActivityResultFragment fragment;

    public RxActivityResult(FragmentActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        RxActivityResultFragment fragment = (RxActivityResultFragment) fm.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new RxActivityResultFragment();
            fm.beginTransaction()
                    .add(fragment, FRAGMENT_TAG)
                    .commitAllowingStateLoss();
            // Runs the add at once so the fragment is attached before start can be called. A later
            // constructor on the same activity then finds it by tag and reuses it.
            fm.executePendingTransactions();
        }
        this.fragment = fragment;
    }

    public Single<ActivityResult> start(Intent intent) {
        return fragment.start(intent);
    }

    public Single<ActivityResult> start(PendingIntent pendingIntent) {
        return fragment.start(pendingIntent);
    }

}
