/*
 * Implements the full Dagger component tree for the app: the singleton root plus nested classes
 * for the activity-retained, activity, fragment and view-model levels. Each nested component
 * stores references to its ancestors, so bindings at any level can reach the root's providers.
 * Builders chain downward: retainedComponentBuilder() gives ActivityRetainedCBuilder, whose
 * component gives ActivityCBuilder, whose component gives FragmentCBuilder, while
 * ViewModelCBuilder is handed to the activity's view-model factory. SwitchingProvider classes map
 * an int id to one construction, and DoubleCheck wrapping at the root caches the book and child
 * service, remote source and repository chains.
 */
package app.di;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;

import com.melderio.tigerschool.BaseApplication;
import com.melderio.cyvonex.engine.book.data.BookRepository;
import com.melderio.cyvonex.engine.book.data.ChildRepository;
import com.melderio.cyvonex.engine.book.data.DefaultBookRepository;
import com.melderio.cyvonex.engine.book.data.DefaultChildRepository;
import com.melderio.cyvonex.engine.book.data.source.BookDataSource;
import com.melderio.cyvonex.engine.book.data.source.BookRemoteDataSource;
import com.melderio.cyvonex.engine.book.data.source.ChildDataSource;
import com.melderio.cyvonex.engine.book.data.source.ChildRemoteDataSource;
import com.melderio.cyvonex.engine.book.di.BookNetworkModule;
import com.melderio.cyvonex.engine.book.di.BookNetworkModule_ProvideBookApiServiceFactory;
import com.melderio.cyvonex.engine.book.di.BookNetworkModule_ProvideChildApiServiceFactory;
import com.melderio.cyvonex.engine.book.fragment.BookHomeFragment;
import com.melderio.cyvonex.engine.book.services.BookService;
import com.melderio.cyvonex.engine.book.services.ChildService;
import com.melderio.cyvonex.engine.book.viewmodels.BookClassModel;
import com.melderio.cyvonex.engine.book.viewmodels.BookClassModel_HiltModules_KeyModule_ProvideFactory;
import com.melderio.cyvonex.engine.home.activity.PhoneHomeActivity;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import java.util.Map;
import java.util.Set;

import app.di3.AppProvidesModule;
import app.di3.ApplicationContextFactory;
import app.di3.ApplicationFactory;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_Lifecycle_Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "CheckReturnValue",
    "NullableProblems"
})
@DaggerGenerated
public final class DaggerAppComponent extends AppComponent {
  // Reused by SwitchingProvider cases 2 and 5 to build the two API services; the Builder always
  // supplies an instance.
  private final BookNetworkModule bookNetworkModule;

  // Source of the Application and its context, read at get() time by the service factories,
  // BookClassModel and ActivityCImpl's view-model factory.
  private final AppProvidesModule applicationContextModule;

  // Self-reference passed to every builder, nested component and SwitchingProvider so they can
  // reach these fields.
  private final DaggerAppComponent appComponent = this;

  // Each cached provider runs its SwitchingProvider once on the first get() and returns that
  // instance afterwards; the book fields form a service, remote source and repository chain.
  private Provider<BookService> bookServiceProvider;

  // Raw id-1 provider; bookDataSourceProvider caches it, so consumers read the BookDataSource
  // field.
  private Provider<BookRemoteDataSource> bookRemoteDataSourceProvider;

  private Provider<BookDataSource> bookDataSourceProvider;

  private Provider<DefaultBookRepository> defaultBookRepositoryProvider;

  // Interface-typed cached binding that BookClassModel receives; it serves the
  // DefaultBookRepository built by id 0.
  private Provider<BookRepository> bookRepositoryProvider;

  // The child fields mirror the book chain with ids 5 (service), 4 (remote source) and 3
  // (repository), each exposed through a DoubleCheck cache.
  private Provider<ChildService> childServiceProvider;

  private Provider<ChildRemoteDataSource> childRemoteDataSourceProvider;

  private Provider<ChildDataSource> childDataSourceProvider;

  private Provider<DefaultChildRepository> defaultChildRepositoryProvider;

  private Provider<ChildRepository> childRepositoryProvider;

  // Assigns both module fields before initialize(); the providers created there only read them
  // later, inside get(), through this instance.
  private DaggerAppComponent(AppProvidesModule appProvidesModuleParam,
      BookNetworkModule bookNetworkModuleParam) {

    this.bookNetworkModule = bookNetworkModuleParam;
    this.applicationContextModule = appProvidesModuleParam;
    initialize(appProvidesModuleParam, bookNetworkModuleParam);

  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void injectApplication(BaseApplication application) {

  }

  // Returns a new builder on each call; every build() on it yields a separate
  // ActivityRetainedCImpl.
  @Override
  public ActivityRetainedComponentBuilder retainedComponentBuilder() {
    return new ActivityRetainedCBuilder(appComponent);
  }

  @Override
  public Set<Boolean> getDisableFragmentGetContextFix() {
    return ImmutableSet.<Boolean>of();
  }

  // The order of these assignments does not matter, because a SwitchingProvider resolves its
  // dependencies only when get() runs. Worked trace: the first bookRepositoryProvider.get() runs
  // id 0, which calls bookDataSourceProvider.get() (id 1), which calls bookServiceProvider.get()
  // (id 2). The service is built first, then BookRemoteDataSource, then DefaultBookRepository, and
  // all three stay cached for later calls.
  private void initialize(final AppProvidesModule appProvidesModuleParam,
      final BookNetworkModule bookNetworkModuleParam) {
    this.bookServiceProvider = DoubleCheck.provider(new SwitchingProvider<BookService>(appComponent, 2));
    // Assigning inside the call makes the raw field and the cached wrapper share one
    // SwitchingProvider. The raw Provider cast is needed because Java generics will not accept
    // Provider<BookRemoteDataSource> as Provider<BookDataSource>.
    this.bookDataSourceProvider = DoubleCheck.provider((Provider) (bookRemoteDataSourceProvider = new SwitchingProvider<BookRemoteDataSource>(appComponent, 1))) ;

    this.bookRepositoryProvider = DoubleCheck.provider((Provider) (defaultBookRepositoryProvider = new SwitchingProvider<DefaultBookRepository>(appComponent, 0)));
    this.childServiceProvider = DoubleCheck.provider(new SwitchingProvider<ChildService>(appComponent, 5));
    this.childDataSourceProvider = DoubleCheck.provider((Provider) (childRemoteDataSourceProvider = new SwitchingProvider<ChildRemoteDataSource>(appComponent, 4))) ;

    this.childRepositoryProvider = DoubleCheck.provider((Provider) (defaultChildRepositoryProvider = new SwitchingProvider<DefaultChildRepository>(appComponent, 3)));
  }

  // Collects the root modules. Only AppProvidesModule is required; the builder has no
  // bookNetworkModule setter, so build() always creates a new BookNetworkModule.
  public static final class Builder {
    private AppProvidesModule applicationContextModule;

    private BookNetworkModule bookNetworkModule;

    private Builder() {
    }

    public Builder applicationContextModule(AppProvidesModule applicationContextModule) {
      // Null fails here, at the caller, instead of surfacing later inside build().
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    public AppComponent build() {
      // Throws IllegalStateException when applicationContextModule() was never called.
      Preconditions.checkBuilderRequirement(applicationContextModule, AppProvidesModule.class);
      if (bookNetworkModule == null) {
        this.bookNetworkModule = new BookNetworkModule();
      }
      return new DaggerAppComponent(applicationContextModule, bookNetworkModule);
    }
  }

  // Needs no inputs; each build() creates a new retained component under this root.
  public static final class ActivityRetainedCBuilder implements ActivityRetainedComponentBuilder {
    private final DaggerAppComponent appComponent;

    private ActivityRetainedCBuilder(DaggerAppComponent appComponentParam) {
      this.appComponent = appComponentParam;
    }

    @Override
    public ActivityRetainedSubcomponent build() {
      return new ActivityRetainedCImpl(appComponent);
    }
  }

  // Used by the activity's view-model factory; savedStateHandle() must be called before build(),
  // and each build() returns a new ViewModelCImpl.
  private static final class ViewModelCBuilder implements ViewModelComponentBuilder {
    private final DaggerAppComponent appComponent;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelCBuilder(DaggerAppComponent appComponentParam,
        ActivityRetainedCImpl activityRetainedCImplParam) {
      this.appComponent = appComponentParam;
      this.activityRetainedCImpl = activityRetainedCImplParam;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelSubcomponent build() {
      // A missing handle fails here with IllegalStateException, before any component exists.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      return new ViewModelCImpl(appComponent, activityRetainedCImpl, savedStateHandle);
    }
  }

  // Builds one ActivityCImpl for one Activity under the given retained component; activity() must
  // be called first.
  private static final class ActivityCBuilder implements ActivityComponentBuilder {
    private final DaggerAppComponent appComponent;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(DaggerAppComponent appComponentParam,
        ActivityRetainedCImpl activityRetainedCImplParam) {
      this.appComponent = appComponentParam;
      this.activityRetainedCImpl = activityRetainedCImplParam;
    }

    @Override
    public ActivityCBuilder activity(Activity activityParam) {
      this.activity = Preconditions.checkNotNull(activityParam);
      return this;
    }

    @Override
    public PhoneHomeSubcomponent build() {
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(appComponent, activityRetainedCImpl, activity);
    }
  }

  // Carries all three ancestors so the new FragmentCImpl can delegate view-model factory requests
  // to its activity component.
  private static final class FragmentCBuilder implements FragmentComponentBuilder {
    private final DaggerAppComponent appComponent;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(DaggerAppComponent appComponentParam,
        ActivityRetainedCImpl activityRetainedCImplParam, ActivityCImpl activityCImplParam) {
      this.appComponent = appComponentParam;
      this.activityRetainedCImpl = activityRetainedCImplParam;
      this.activityCImpl = activityCImplParam;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragmentParam) {
      this.fragment = Preconditions.checkNotNull(fragmentParam);
      return this;
    }

    @Override
    public BookHomeFragmentSubcomponent build() {
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(appComponent, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  // Holds no scoped state; its map is how Hilt's view-model factory reaches the BookClassModel
  // provider.
  private static final class ViewModelCImpl extends ViewModelSubcomponent {
    private final DaggerAppComponent appComponent;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ViewModelCImpl viewModelCImpl = this;

    private Provider<BookClassModel> bookClassModelProvider;

    private ViewModelCImpl(DaggerAppComponent appComponentParam,
        ActivityRetainedCImpl activityRetainedCImplParam, SavedStateHandle savedStateHandleParam) {

      this.appComponent = appComponentParam;
      this.activityRetainedCImpl = activityRetainedCImplParam;


      initialize(savedStateHandleParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam) {
      // Not wrapped in DoubleCheck, so each get() constructs a new BookClassModel; the
      // repositories it receives are the root's cached instances.
      this.bookClassModelProvider = new SwitchingProvider<BookClassModel>(appComponent, activityRetainedCImpl, viewModelCImpl, 0);
    }

    @Override
    public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
      // Keyed by BookClassModel's fully qualified name; the raw cast widens
      // Provider<BookClassModel> to Provider<ViewModel>, which generics would not allow directly.
      return ImmutableMap.<String, Provider<ViewModel>>of("com.melderio.cyvonex.engine.book.viewmodels.BookClassModel", ((Provider) bookClassModelProvider));
    }

    /**
     * Only id 0 is defined here; any other id throws AssertionError.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final DaggerAppComponent appComponent;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      private final int id;

      SwitchingProvider(DaggerAppComponent appComponentParam,
          ActivityRetainedCImpl activityRetainedCImplParam, ViewModelCImpl viewModelCImplParam,
          int idParam) {
        this.appComponent = appComponentParam;
        this.activityRetainedCImpl = activityRetainedCImplParam;
        this.viewModelCImpl = viewModelCImplParam;
        this.id = idParam;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // com.melderio.cyvonex.engine.book.viewmodels.BookClassModel 
          // Both repositories come from root singletons, so every BookClassModel shares them; the
          // context is fetched from AppProvidesModule on each construction.
          return (T) new BookClassModel(appComponent.bookRepositoryProvider.get(), appComponent.childRepositoryProvider.get(), ApplicationContextFactory.proxyProvideApplicationContext(appComponent.applicationContextModule));

          default: throw new AssertionError(id);
        }
      }
    }
  }

  // Retained-level component: owns one ActivityRetainedLifecycle and creates activity builders
  // that share it.
  private static final class ActivityRetainedCImpl extends ActivityRetainedSubcomponent {
    private final DaggerAppComponent appComponent;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    private Provider<ActivityRetainedLifecycle> retainedProvider;

    private ActivityRetainedCImpl(DaggerAppComponent appComponentParam) {
      this.appComponent = appComponentParam;

      initialize();

    }

    @SuppressWarnings("unchecked")
    private void initialize() {
      // Cached so every call to getActivityRetainedLifecycle() within this retained component
      // returns the same lifecycle.
      this.retainedProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(appComponent, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // Each call gives a new builder bound to this retained component.
      return new ActivityCBuilder(appComponent, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return retainedProvider.get();
    }

    private static final class SwitchingProvider<T> implements Provider<T> {
      private final DaggerAppComponent appComponent;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(DaggerAppComponent appComponentParam,
          ActivityRetainedCImpl activityRetainedCImplParam, int idParam) {
        this.appComponent = appComponentParam;
        this.activityRetainedCImpl = activityRetainedCImplParam;
        this.id = idParam;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0:
          return (T) ActivityRetainedComponentManager_Lifecycle_Factory.newInstance();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  // Fragment-level component with no bindings of its own; fragment-side view-model requests go to
  // the activity.
  private static final class FragmentCImpl extends BookHomeFragmentSubcomponent {
    private final DaggerAppComponent appComponent;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl = this;

    @SuppressWarnings("unused")
    private FragmentCImpl(DaggerAppComponent appComponentParam,
        ActivityRetainedCImpl activityRetainedCImplParam, ActivityCImpl activityCImplParam,
        Fragment fragmentParam) {
      this.appComponent = appComponentParam;
      this.activityRetainedCImpl = activityRetainedCImplParam;
      this.activityCImpl = activityCImplParam;


    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Delegating means a fragment's view models use the activity's key set and retained
      // component, the same as the activity's.
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    @Override
    public void injectBookHomeFragment(BookHomeFragment bookHomeFragment) {
    }
  }

  // Activity-level component; supplies the view-model factory and fragment builders for
  // PhoneHomeActivity.
  private static final class ActivityCImpl extends PhoneHomeSubcomponent {
    private final DaggerAppComponent appComponent;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    private ActivityCImpl(DaggerAppComponent appComponentParam,
        ActivityRetainedCImpl activityRetainedCImplParam, Activity activityParam) {
      this.appComponent = appComponentParam;
      this.activityRetainedCImpl = activityRetainedCImplParam;


    }

    @Override
    public void injectPhoneHomeActivity(PhoneHomeActivity activity) {

    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Builds a new factory on each call from the Application, the view-model key set and a fresh
      // ViewModelCBuilder tied to this activity's retained component. As a result, each
      // ViewModel's subcomponent sits under the retained scope.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(ApplicationFactory.proxyProvideApplication(appComponent.applicationContextModule), getViewModelKeys(), new ViewModelCBuilder(appComponent, activityRetainedCImpl));
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // Passes itself so fragment components can delegate back for the view-model factory.
      return new FragmentCBuilder(appComponent, activityRetainedCImpl, activityCImpl);
    }

    public Set<String> getViewModelKeys() {
      // Names Hilt checks before consulting ViewModelCImpl's map; it holds the single key produced
      // by BookClassModel's key module.
      return ImmutableSet.<String>of(BookClassModel_HiltModules_KeyModule_ProvideFactory.provide());
    }
  }

  // Root-level factory: ids 0 to 5 each map to one construction, each id must match the one used
  // in initialize(), and an unknown id throws AssertionError.
  private static final class SwitchingProvider<T> implements Provider<T> {
    private final DaggerAppComponent appComponent;

    private final int id;

    SwitchingProvider(DaggerAppComponent appComponentParam, int idParam) {
      this.appComponent = appComponentParam;
      this.id = idParam;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get() {
      switch (id) {
        case 0: // com.melderio.cyvonex.engine.book.data.DefaultBookRepository 
        return (T) new DefaultBookRepository(appComponent.bookDataSourceProvider.get());

        case 1: // com.melderio.cyvonex.engine.book.data.source.BookRemoteDataSource 
        return (T) new BookRemoteDataSource(appComponent.bookServiceProvider.get());

        case 2: // com.melderio.cyvonex.engine.book.services.BookService 
        // Both service cases use the same BookNetworkModule and application context; the
        // DoubleCheck wrappers make each service factory run at most once per component.
        return (T) BookNetworkModule_ProvideBookApiServiceFactory.provideBookApiService(appComponent.bookNetworkModule, ApplicationContextFactory.proxyProvideApplicationContext(appComponent.applicationContextModule));

        case 3: // com.melderio.cyvonex.engine.book.data.DefaultChildRepository 
        return (T) new DefaultChildRepository(appComponent.childDataSourceProvider.get());

        case 4: // com.melderio.cyvonex.engine.book.data.source.ChildRemoteDataSource 
        return (T) new ChildRemoteDataSource(appComponent.childServiceProvider.get());

        case 5: // com.melderio.cyvonex.engine.book.services.ChildService 
        return (T) BookNetworkModule_ProvideChildApiServiceFactory.provideChildApiService(appComponent.bookNetworkModule, ApplicationContextFactory.proxyProvideApplicationContext(appComponent.applicationContextModule));

        default: throw new AssertionError(id);
      }
    }
  }
}
