/*
 * Supplies BookService and ChildService to Hilt. Each provider asks RequestUtil for the client on
 * NetworkConfig's common host and creates the service interface from it. ChildRemoteDataSource
 * receives ChildService through this module.
 */
package com.melderio.cyvonex.engine.book.di

import android.content.Context
import com.melderio.cyvonex.engine.book.services.BookService
import com.melderio.cyvonex.engine.book.services.ChildService
import com.melderio.cyvonex.engine.network.NetworkConfig
import com.melderio.cyvonex.engine.network.utils.RequestUtil
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * Services are built from RequestUtil on the common host and scoped to SingletonComponent.
 */
@Module
@InstallIn(SingletonComponent::class)
class BookNetworkModule {
    /**
     * Singleton scope means the host is read and the service created once, on first injection,
     * then reused.
     */
    @Singleton
    @Provides
    fun provideBookApiService(@ApplicationContext context: Context): BookService {
        return RequestUtil.getInstance(NetworkConfig.getCommonHost()).create(BookService::class.java)
    }

    @Singleton
    @Provides
    fun provideChildApiService(@ApplicationContext context: Context): ChildService {
        // Both services are created from RequestUtil on the same common host.
        return RequestUtil.getInstance(NetworkConfig.getCommonHost()).create(ChildService::class.java)
    }
}
