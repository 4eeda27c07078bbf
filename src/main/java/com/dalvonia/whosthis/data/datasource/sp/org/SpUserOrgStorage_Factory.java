/*
 * Builds SpUserOrgStorage objects by taking a Context from the stored provider each time get is
 * called.
 */
package com.dalvonia.whosthis.data.datasource.sp.org;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SpUserOrgStorage_Factory implements Factory<SpUserOrgStorage> {
  private final Provider<Context> contextProvider;

  public SpUserOrgStorage_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SpUserOrgStorage get() {
    // Each call asks the provider again and returns a new storage object, because this factory
    // keeps no earlier result.
    return new SpUserOrgStorage(contextProvider.get());
  }

  public static Factory<SpUserOrgStorage> create(Provider<Context> contextProvider) {
    return new SpUserOrgStorage_Factory(contextProvider);
  }
}
