/*
 * Emits whether the location provider is usable: first the current value, then each change
 * signalled by a location mode broadcast. Each subscription reads the status, registers its own
 * receiver, and gives the observer a disposable that unregisters that receiver. An AtomicBoolean
 * per subscription holds the last emitted value, so broadcasts that repeat the same state emit
 * nothing.
 */
package com.polidea.rxandroidble2.internal.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import bleshadow.javax.inject.Inject;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposables;
import io.reactivex.functions.Action;

import java.util.concurrent.atomic.AtomicBoolean;

public class LocationServicesOkObservableApi23 extends Observable<Boolean> {

    private final Context context;
    private final LocationServicesStatus locationServicesStatus;

    @Inject
    LocationServicesOkObservableApi23(Context context, LocationServicesStatus locationServicesStatus) {
        this.context = context;
        this.locationServicesStatus = locationServicesStatus;
    }

    @Override
    protected void subscribeActual(final Observer<? super Boolean> observer) {
        boolean initial = locationServicesStatus.isLocationProviderOk();

        final AtomicBoolean locationProviderOkAtomicBoolean = new AtomicBoolean(initial);
        final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                boolean newLocationProviderOkValue = locationServicesStatus.isLocationProviderOk();
                // Succeeds only when the stored value is the opposite of the new one, and in that
                // case it flips the stored value. With true stored, a read of false emits false; a
                // second read of false finds false stored and emits nothing.
                boolean valueChanged = locationProviderOkAtomicBoolean
                        .compareAndSet(!newLocationProviderOkValue, newLocationProviderOkValue);
                if (valueChanged) {
                    observer.onNext(newLocationProviderOkValue);
                }
            }
        };
        context.registerReceiver(broadcastReceiver, new IntentFilter("android.location.MODE_CHANGED"));
        observer.onSubscribe(Disposables.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                context.unregisterReceiver(broadcastReceiver);
            }
        }));

        observer.onNext(initial);
    }
}
