/*
 * Builds SPPushUserIdStorage objects, resolving the Context provider lazily inside get rather than
 * when the factory is made.
 */
package com.dalvonia.whosthis.data.datasource.sp.userid;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SPPushUserIdStorage_Factory implements Factory<SPPushUserIdStorage> {
  private final Provider<Context> contextProvider;

  public SPPushUserIdStorage_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SPPushUserIdStorage get() {
    // Each invocation resolves the Context and constructs one new storage object.
    return new SPPushUserIdStorage(contextProvider.get());
  }

  public static Factory<SPPushUserIdStorage> create(Provider<Context> contextProvider) {
    return new SPPushUserIdStorage_Factory(contextProvider);
  }
}
