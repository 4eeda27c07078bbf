/*
 * Creates SPTokenDataStorage objects on demand, passing in whatever Context the provider returns
 * at the moment get is called.
 */
package com.dalvonia.whosthis.data.datasource.sp.token;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SPTokenDataStorage_Factory implements Factory<SPTokenDataStorage> {
  private final Provider<Context> contextProvider;

  public SPTokenDataStorage_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SPTokenDataStorage get() {
    // No caching happens here, so repeated calls construct repeated storage objects, one per call.
    return new SPTokenDataStorage(contextProvider.get());
  }

  public static Factory<SPTokenDataStorage> create(Provider<Context> contextProvider) {
    return new SPTokenDataStorage_Factory(contextProvider);
  }
}
