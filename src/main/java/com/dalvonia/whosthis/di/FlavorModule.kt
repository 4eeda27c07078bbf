/*
 * Dagger module for the organization and contacts repositories, installed in AppComponent
 * alongside AppModule. Unlike AppModule's interface bindings, it constructs each implementation by
 * hand, using dependencies that AppModule supplies. Both methods are @Singleton, so each
 * repository has one shared instance.
 */
package com.dalvonia.whosthis.di

import com.dalvonia.whosthis.data.datasource.db.AppDatabase
import com.dalvonia.whosthis.data.datasource.net.RetrofitService
import com.dalvonia.whosthis.data.datasource.sp.org.UserOrgStorage
import com.dalvonia.whosthis.data.datasource.sp.userPass.UserPassStorage
import com.dalvonia.whosthis.data.repo.OrganizationRepository
import com.dalvonia.whosthis.data.repo.contacts.ContactsRepository
import com.dalvonia.whosthis.data.repo.contacts.ContactsRepositoryImpl
import com.dalvonia.whosthis.data.repo.organizations.OrganizationRepositoryImpl
import com.dalvonia.whosthis.data.repo.token.TokenRepository
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class FlavorModule {

    @Singleton
    @Provides
    fun provideOrganizationsRepository(retrofit: RetrofitService, orgStorage: UserOrgStorage): OrganizationRepository {
        return OrganizationRepositoryImpl(retrofit, orgStorage)
    }

    @Singleton
    @Provides
    fun provideContactsRepository(retrofit: RetrofitService, db: AppDatabase, tokenRepository: TokenRepository, passStorage: UserPassStorage, orgStorage: UserOrgStorage): ContactsRepository {
        return ContactsRepositoryImpl(retrofit, db, tokenRepository, passStorage, orgStorage)
    }

}
