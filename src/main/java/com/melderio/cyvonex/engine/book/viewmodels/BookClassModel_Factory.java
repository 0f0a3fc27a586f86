/*
 * Dagger factory for the BookClassModel view model, which wires in a BookRepository, a
 * ChildRepository and a Context. Each get() resolves all three providers again and then calls the
 * constructor through the static newInstance. create() only keeps the providers, so nothing is
 * resolved until get().
 */
package com.melderio.cyvonex.engine.book.viewmodels;

import android.content.Context;

import com.melderio.cyvonex.engine.book.data.BookRepository;
import com.melderio.cyvonex.engine.book.data.ChildRepository;

import dagger.internal.DaggerGenerated;

import javax.inject.Provider;

@DaggerGenerated
public final class BookClassModel_Factory implements Provider<BookClassModel> {
  private final Provider<BookRepository> bookRepositoryProvider;

  private final Provider<ChildRepository> childRepositoryProvider;

  private final Provider<Context> contextProvider;

  public BookClassModel_Factory(Provider<BookRepository> bookRepositoryProvider,
      Provider<ChildRepository> childRepositoryProvider, Provider<Context> contextProvider) {
    this.bookRepositoryProvider = bookRepositoryProvider;
    this.childRepositoryProvider = childRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public BookClassModel get() {
    // The argument order must match the BookClassModel constructor: the book repository first,
    // then the child repository, then the context.
    return newInstance(bookRepositoryProvider.get(), childRepositoryProvider.get(), contextProvider.get());
  }

  public static BookClassModel_Factory create(Provider<BookRepository> bookRepositoryProvider,
      Provider<ChildRepository> childRepositoryProvider, Provider<Context> contextProvider) {
    return new BookClassModel_Factory(bookRepositoryProvider, childRepositoryProvider, contextProvider);
  }

  public static BookClassModel newInstance(BookRepository bookRepository,
      ChildRepository childRepository, Context context) {
    return new BookClassModel(bookRepository, childRepository, context);
  }
}
