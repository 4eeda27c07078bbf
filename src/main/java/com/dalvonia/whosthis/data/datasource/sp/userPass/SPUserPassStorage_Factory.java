/*
 * Produces SPUserPassStorage objects from a Context fetched through the provider whenever get is
 * called.
 */
package com.dalvonia.whosthis.data.datasource.sp.userPass;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SPUserPassStorage_Factory implements Factory<SPUserPassStorage> {
  private final Provider<Context> contextProvider;

  public SPUserPassStorage_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SPUserPassStorage get() {
    // The provider is queried on each call, and the fresh storage is returned directly without
    // being kept by the factory.
    return new SPUserPassStorage(contextProvider.get());
  }

  public static Factory<SPUserPassStorage> create(Provider<Context> contextProvider) {
    return new SPUserPassStorage_Factory(contextProvider);
  }
}
