/*
 * Fragment-scoped subcomponent for BookHomeFragment, created from PhoneHomeSubcomponent. It
 * exposes the fragment view-model factory entry point and attaches ViewSubcomponentTwo.
 * DaggerAppComponent.FragmentCImpl implements it.
 */
package app.di;

import com.melderio.cyvonex.engine.book.fragment.BookHomeFragment_GeneratedInjector;

import dagger.Subcomponent;
import dagger.hilt.android.scopes.FragmentScoped;

import dagger.hilt.android.components.FragmentComponent;

import dagger.hilt.internal.GeneratedComponent;

@Subcomponent(
    modules = ViewSubcomponentTwoModule.class
)
@FragmentScoped
public abstract class BookHomeFragmentSubcomponent implements BookHomeFragment_GeneratedInjector,
    FragmentComponent,
    dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.FragmentEntryPoint,
    GeneratedComponent {
}
