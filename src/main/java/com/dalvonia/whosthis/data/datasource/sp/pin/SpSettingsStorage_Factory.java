/*
 * Supplies SpSettingsStorage objects, each built from a Context looked up through the provider
 * only when get runs.
 */
package com.dalvonia.whosthis.data.datasource.sp.pin;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SpSettingsStorage_Factory implements Factory<SpSettingsStorage> {
  private final Provider<Context> contextProvider;

  public SpSettingsStorage_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SpSettingsStorage get() {
    // The Context is resolved on every call, and a second call yields a second, separate storage
    // instance.
    return new SpSettingsStorage(contextProvider.get());
  }

  public static Factory<SpSettingsStorage> create(Provider<Context> contextProvider) {
    return new SpSettingsStorage_Factory(contextProvider);
  }
}
