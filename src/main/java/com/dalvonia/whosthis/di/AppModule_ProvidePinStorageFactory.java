/*
 * Supplies a SettingsStorage: each get() obtains an SpSettingsStorage from storageProvider and
 * passes it to AppModule.providePinStorage, whose result is returned as the interface type.
 */
package com.dalvonia.whosthis.di;

import com.dalvonia.whosthis.data.datasource.sp.pin.SettingsStorage;
import com.dalvonia.whosthis.data.datasource.sp.pin.SpSettingsStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvidePinStorageFactory implements Factory<SettingsStorage> {
  private final AppModule module;

  private final Provider<SpSettingsStorage> storageProvider;

  public AppModule_ProvidePinStorageFactory(AppModule module,
      Provider<SpSettingsStorage> storageProvider) {
    this.module = module;
    this.storageProvider = storageProvider;
  }

  @Override
  public SettingsStorage get() {
    // The concrete storage is resolved before the module method runs; if providePinStorage returns
    // null, checkNotNull throws NullPointerException with the message below.
    return Preconditions.checkNotNull(module.providePinStorage(storageProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static alternative to the constructor; storageProvider is stored, not called.
   */
  public static Factory<SettingsStorage> create(AppModule module,
      Provider<SpSettingsStorage> storageProvider) {
    return new AppModule_ProvidePinStorageFactory(module, storageProvider);
  }
}
