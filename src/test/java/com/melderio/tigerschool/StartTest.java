/*
 * Checks two pieces of the app's wiring. The first is that the Hilt component graph, built by hand
 * down to a PhoneHomeSubcomponent for a plain AppCompatActivity, yields a factory that creates
 * BookClassModel. The second is that the router resolves a path route and a URI-scheme route to
 * the expected activities.
 */
package com.melderio.tigerschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import androidx.activity.ComponentActivity;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.test.core.app.ApplicationProvider;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.melderio.cyvonex.engine.book.viewmodels.BookClassModel;
import com.melderio.cyvonex.engine.home.activity.PhoneHomeActivity;
import com.melderio.tigerschool.loading.LoadingActivity;
import com.melderio.tigerschool.testing.AppTestCase;

import java.lang.reflect.Method;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.di.ActivityRetainedSubcomponent;
import app.di.AppComponent;
import app.di.PhoneHomeSubcomponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import router.Router;

public class StartTest extends AppTestCase {

    @Test
    public void theGivenHiltGraphBuildsTheBookViewModel() throws Exception {
        BaseApplication app = ApplicationProvider.getApplicationContext();
        AppComponent component = (AppComponent) app.generatedComponent();
        // Each step goes from the application component to the retained component and then to the
        // activity component. The casts fail the test if the graph builds other types.
        ActivityRetainedSubcomponent retained = (ActivityRetainedSubcomponent) component.retainedComponentBuilder().build();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).create().get();
        PhoneHomeSubcomponent activityComponent = (PhoneHomeSubcomponent) retained.activityComponentBuilder().activity(activity).build();
        DefaultViewModelFactories.InternalFactoryFactory factories =
                ((DefaultViewModelFactories.ActivityEntryPoint) activityComponent).getHiltInternalFactoryFactory();
        // the activity's Hilt base class asks this (package-private) method for its view-model factory
        Method fromActivity = DefaultViewModelFactories.InternalFactoryFactory.class
                .getDeclaredMethod("fromActivity", ComponentActivity.class, ViewModelProvider.Factory.class);
        // The method is package-private, hence setAccessible. The activity's default factory is
        // passed as the delegate.
        fromActivity.setAccessible(true);
        ViewModelProvider.Factory factory = (ViewModelProvider.Factory) fromActivity.invoke(factories, activity,
                activity.getDefaultViewModelProviderFactory());
        assertNotNull(new ViewModelProvider(activity, factory).get(BookClassModel.class));
    }

    @Test
    public void theRouterResolvesRoutesToTheirScreens() {
        Postcard launch = Router.getInstance().build("/loading/loading");
        // completion fills in the destination from the route table; before it, the postcard only
        // holds the path.
        LogisticsCenter.completion(launch);
        assertEquals(LoadingActivity.class, launch.getDestination());
        Postcard home = Router.getInstance().build("vkgstudy://app/home");
        LogisticsCenter.completion(home);
        assertEquals(PhoneHomeActivity.class, home.getDestination());
    }
}
