/*
 * Supplies the library's PhoneNumberUtil to Dagger by calling AppModule.providePhoneumberUtil on
 * each get(); the stored module is the only state.
 */
package com.dalvonia.whosthis.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;

public final class AppModule_ProvidePhoneumberUtilFactory implements Factory<PhoneNumberUtil> {
  private final AppModule module;

  public AppModule_ProvidePhoneumberUtilFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public PhoneNumberUtil get() {
    // Whether repeated calls share one PhoneNumberUtil depends on the module method; a null result
    // throws NullPointerException here.
    return Preconditions.checkNotNull(module.providePhoneumberUtil(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PhoneNumberUtil> create(AppModule module) {
    return new AppModule_ProvidePhoneumberUtilFactory(module);
  }
}
