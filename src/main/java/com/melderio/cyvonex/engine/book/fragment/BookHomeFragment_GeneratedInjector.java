/*
 * Hilt entry point installed in FragmentComponent. Hilt calls injectBookHomeFragment to fill the
 * injected members of a BookHomeFragment.
 */
package com.melderio.cyvonex.engine.book.fragment;

import dagger.hilt.android.components.FragmentComponent;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = BookHomeFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface BookHomeFragment_GeneratedInjector {
  void injectBookHomeFragment(BookHomeFragment bookHomeFragment);
}
