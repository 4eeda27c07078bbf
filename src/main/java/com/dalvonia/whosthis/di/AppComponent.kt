/*
 * Root Dagger component over AppModule and FlavorModule, scoped @Singleton to match their
 * singleton bindings.
 */
package com.dalvonia.whosthis.di

import dagger.Component
import javax.inject.Singleton

@Singleton
@Component(modules = [AppModule::class, FlavorModule::class])
interface AppComponent : FlavorComponent
