/*
 * Creates a new AppContentDataStore on every get() call, passing it the Context the stored
 * provider returns at that moment. The static create wraps a provider in this factory.
 */
package com.dalvonia.whosthis.data.datasource.content;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppContentDataStore_Factory implements Factory<AppContentDataStore> {
  private final Provider<Context> contextProvider;

  public AppContentDataStore_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AppContentDataStore get() {
    return new AppContentDataStore(contextProvider.get());
  }

  public static Factory<AppContentDataStore> create(Provider<Context> contextProvider) {
    return new AppContentDataStore_Factory(contextProvider);
  }
}
