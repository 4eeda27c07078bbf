/*
 * Hands out one shared factory that makes a new MockTokenRepository on each get call.
 */
package com.dalvonia.whosthis.data.repo.token;

import dagger.internal.Factory;

public final class MockTokenRepository_Factory implements Factory<MockTokenRepository> {
  @Override
  public MockTokenRepository get() {
    return new MockTokenRepository();
  }

  public static Factory<MockTokenRepository> create() {
    return INSTANCE;
  }

  /**
   * A single instance is shared because the factory holds no state.
   */
  private static final MockTokenRepository_Factory INSTANCE = new MockTokenRepository_Factory();
}
