/*
 * Builds LocationServicesOkObservableApi23 instances for dependency injection from a Context
 * provider and a LocationServicesStatus provider. get creates a new instance on each call and
 * takes both dependencies from the providers at that moment. create only wraps the providers, and
 * the static newLocationServicesOkObservableApi23 builds an instance directly from the values
 * given.
 */
package com.polidea.rxandroidble2.internal.util;

import android.content.Context;

import bleshadow.dagger.internal.Factory;
import bleshadow.javax.inject.Provider;

public final class LocationServicesOkObservableApi23_Factory implements Factory<LocationServicesOkObservableApi23> {
  private final Provider<Context> contextProvider;

  private final Provider<LocationServicesStatus> locationServicesStatusProvider;

  public LocationServicesOkObservableApi23_Factory(Provider<Context> contextProvider,
      Provider<LocationServicesStatus> locationServicesStatusProvider) {
    this.contextProvider = contextProvider;
    this.locationServicesStatusProvider = locationServicesStatusProvider;
  }

  /**
   * No instance is cached, so two calls return two separate observables, and each registers its
   * own receivers when subscribed.
   */
  @Override
  public LocationServicesOkObservableApi23 get() {
    return new LocationServicesOkObservableApi23(contextProvider.get(), locationServicesStatusProvider.get());
  }

  public static LocationServicesOkObservableApi23_Factory create(Provider<Context> contextProvider, Provider<LocationServicesStatus> locationServicesStatusProvider) {
    return new LocationServicesOkObservableApi23_Factory(contextProvider, locationServicesStatusProvider);
  }

  public static LocationServicesOkObservableApi23 newLocationServicesOkObservableApi23(Context context, LocationServicesStatus locationServicesStatus) {
    return new LocationServicesOkObservableApi23(context, locationServicesStatus);
  }
}
