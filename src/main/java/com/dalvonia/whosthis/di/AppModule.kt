/*
 * Dagger module that supplies app-wide objects from the application Context given to its
 * constructor, and also brings in NavigationModule's bindings. Most methods bind an interface to
 * an implementation that Dagger builds itself, so consumers depend only on the interface. The
 * other methods construct objects directly from the Context. Methods marked @Singleton are cached
 * once per component, so the Gson, RetrofitService, database and these storages are shared, while
 * unscoped methods add no caching of their own.
 */
package com.dalvonia.whosthis.di

import android.app.NotificationManager
import android.arch.persistence.room.Room
import android.content.Context
import com.dalvonia.whosthis.data.datasource.content.AppContentDataStore
import com.dalvonia.whosthis.data.datasource.content.ContentDataStore
import com.dalvonia.whosthis.data.datasource.db.AppDatabase
import com.dalvonia.whosthis.data.datasource.net.RetrofitService
import com.dalvonia.whosthis.data.datasource.net.factory.GsonFactory
import com.dalvonia.whosthis.data.datasource.net.factory.RetrofitServiceFactory
import com.dalvonia.whosthis.data.datasource.sp.org.SpUserOrgStorage
import com.dalvonia.whosthis.data.datasource.sp.org.UserOrgStorage
import com.dalvonia.whosthis.data.datasource.sp.pin.SettingsStorage
import com.dalvonia.whosthis.data.datasource.sp.pin.SpSettingsStorage
import com.dalvonia.whosthis.data.datasource.sp.token.SPTokenDataStorage
import com.dalvonia.whosthis.data.datasource.sp.token.TokenDataStorage
import com.dalvonia.whosthis.data.datasource.sp.userPass.SPUserPassStorage
import com.dalvonia.whosthis.data.datasource.sp.userPass.UserPassStorage
import com.dalvonia.whosthis.data.datasource.sp.userid.PushUserIdStorage
import com.dalvonia.whosthis.data.datasource.sp.userid.SPPushUserIdStorage
import com.dalvonia.whosthis.data.repo.chat.ChatRepository
import com.dalvonia.whosthis.data.repo.chat.ChatRepositoryImpl
import com.dalvonia.whosthis.data.repo.settings.SettingsRepository
import com.dalvonia.whosthis.data.repo.settings.SettingsRepositoryImpl
import com.dalvonia.whosthis.data.repo.token.AppTokenRepository
import com.dalvonia.whosthis.data.repo.token.TokenRepository
import com.dalvonia.whosthis.data.repo.user.UserRepository
import com.dalvonia.whosthis.data.repo.user.UserRepositoryImpl
import com.google.gson.Gson
import dagger.Module
import dagger.Provides
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import javax.inject.Singleton

@Module(includes = [NavigationModule::class])
class AppModule(private val context: Context) {

    /**
     * Returns the constructor's Context to any class that injects Context; no scope is needed
     * because the same object comes back on every call.
     */
    @Provides
    fun provideContext(): Context {
        return context
    }

    @Singleton
    @Provides
    fun provideGson(): Gson {
        return GsonFactory.create()
    }

    /**
     * Unscoped, so this binding does not make the token storage shared; whether one instance is
     * reused depends on how SPTokenDataStorage itself is scoped.
     */
    @Provides
    fun provideTokenDataStorage(storage: SPTokenDataStorage): TokenDataStorage {
        return storage
    }

    @Provides
    fun provideUserIdStorage(storage: SPPushUserIdStorage): PushUserIdStorage {
        return storage
    }

    @Provides
    fun provideTokenRepository(repo: AppTokenRepository): TokenRepository {
        return repo
    }

    @Provides
    @Singleton
    fun providePinStorage(storage: SpSettingsStorage): SettingsStorage {
        return storage
    }

    @Provides
    @Singleton
    fun providePassStorage(storage: SPUserPassStorage): UserPassStorage {
        return storage
    }

    @Provides
    @Singleton
    fun provideOrgStorage(storage: SpUserOrgStorage): UserOrgStorage {
        return storage
    }

    @Singleton
    @Provides
    fun provideRetrofitService(gson: Gson, tokenRepo: TokenRepository): RetrofitService {
        return RetrofitServiceFactory(com.dalvonia.whosthis.BuildConfig.API_HOST, gson, tokenRepo, context).create()
    }

    @Singleton
    @Provides
    fun provideDatabase(): AppDatabase {
        return Room.databaseBuilder(context, AppDatabase::class.java, "whosthis").build()
    }

    @Provides
    fun provideUserRepository(repo: UserRepositoryImpl): UserRepository {
        return repo
    }

    @Provides
    fun provideChatRepo(repo: ChatRepositoryImpl): ChatRepository {
        return repo
    }

    @Singleton
    @Provides
    fun provideContentDataStore(): ContentDataStore {
        return AppContentDataStore(context)
    }

    /**
     * Creates the phone number parser from the Context once; the return type is inferred as
     * PhoneNumberUtil.
     */
    @Singleton
    @Provides
    fun providePhoneumberUtil() = PhoneNumberUtil.createInstance(context)

    @Singleton
    @Provides
    fun provideSettingsRepository(repository: SettingsRepositoryImpl): SettingsRepository {
        return repository
    }

    /**
     * Looks up the notification system service on the Context and casts the result to
     * NotificationManager.
     */
    @Singleton
    @Provides
    fun provideNotificationsManager(): NotificationManager {
        return context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }


}
