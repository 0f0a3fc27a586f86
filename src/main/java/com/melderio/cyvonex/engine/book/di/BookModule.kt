/*
 * Hilt module that maps the book and child repository and data-source interfaces to their concrete
 * classes, so code that injects an interface gets the matching default or remote class. The
 * abstract @Binds methods only declare this wiring, and no code calls them directly.
 */
package com.melderio.cyvonex.engine.book.di

import com.melderio.cyvonex.engine.book.data.BookRepository
import com.melderio.cyvonex.engine.book.data.ChildRepository
import com.melderio.cyvonex.engine.book.data.DefaultBookRepository
import com.melderio.cyvonex.engine.book.data.DefaultChildRepository
import com.melderio.cyvonex.engine.book.data.source.BookDataSource
import com.melderio.cyvonex.engine.book.data.source.BookRemoteDataSource
import com.melderio.cyvonex.engine.book.data.source.ChildDataSource
import com.melderio.cyvonex.engine.book.data.source.ChildRemoteDataSource
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * Bindings live in SingletonComponent, so each singleton is shared for the application's
 * lifetime.
 */
@Module
@InstallIn(SingletonComponent::class)
abstract class BookModule {
    
    @Singleton
    @Binds
    abstract fun provideBookRepository(impl: DefaultBookRepository): BookRepository

    @Singleton
    @Binds
    abstract fun provideBookRemoteDataSource(impl: BookRemoteDataSource): BookDataSource

    @Singleton
    @Binds
    abstract fun provideChildRepository(impl: DefaultChildRepository): ChildRepository

    @Singleton
    @Binds
    abstract fun provideChildRemoteDataSource(impl: ChildRemoteDataSource): ChildDataSource
}
