/*
 * Robolectric tests of the MVP base classes' wiring, using minimal subclasses that inflate the
 * activity_web layout. TestView remembers the host it was built with and records the name of each
 * lifecycle event it receives. The activity test checks the binding, the content view, the view
 * and presenter links, and the full event order through destroy. The fragment test checks the same
 * view and presenter link, and that the binding root is the fragment's view.
 */
package com.pelmebex.common.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.pelmebex.common.R;
import com.pelmebex.common.base.BasePresenter;
import com.pelmebex.common.databinding.ActivityWebBinding;
import com.pelmebex.common.ui.widget.BaseMvpView;
import com.wkq.base.frame.fragment.MvpBindingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MvpWiringTest {
    public static class TestView implements BaseMvpView {
        final Object host;
        final List<String> events = new ArrayList<>();

        /**
         * The assertions on host require the view to be built with its own activity or fragment,
         * one constructor per host type.
         */
        public TestView(TestActivity host) {
            this.host = host;
        }

        public TestView(TestFragment host) {
            this.host = host;
        }

        @Override
        public void initView() {
        }

        /**
         * With ON_ANY and this two-argument signature the method receives every event, and the
         * collected names are compared in order after destroy.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
        public void onEvent(LifecycleOwner owner, Lifecycle.Event event) {
            events.add(event.name());
        }
    }

    public static class TestActivity extends MvpBaseActivity<TestView, BasePresenter<TestView>, ActivityWebBinding> {
        @Override
        public int getLayoutId() {
            return R.layout.activity_web;
        }
    }

    public static class TestFragment extends MvpBindingFragment<TestView, BasePresenter<TestView>, ActivityWebBinding> {
        @Override
        public int getLayoutId() {
            return R.layout.activity_web;
        }
    }

    @Test
    public void activityBindsItsLayoutMakesViewAndPresenterAndFeedsTheViewItsLifecycle() {
        ActivityController<TestActivity> controller = Robolectric.buildActivity(TestActivity.class).setup();
        TestActivity activity = controller.get();
        assertNotNull(activity.getBinding().topbar);
        // The binding root must be the first child of the content frame, so the activity's content
        // is the binding's own root and not a second inflation of the layout.
        assertSame(activity.getBinding().getRoot(), ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        assertSame(activity, activity.getMvpView().host);
        assertSame(activity.getMvpView(), activity.getView());
        assertSame(activity.getMvpView(), activity.getPresenter().getView());
        // Ending the lifecycle after setup makes the list hold the three events of setup followed
        // by the three of teardown.
        controller.pause().stop().destroy();
        assertEquals(List.of("ON_CREATE", "ON_START", "ON_RESUME", "ON_PAUSE", "ON_STOP", "ON_DESTROY"), activity.getMvpView().events);
    }

    @Test
    public void fragmentMakesViewAndPresenterOnCreateAndInflatesItsBinding() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TestFragment fragment = new TestFragment();
        // commitNow attaches the fragment at once, so its view and binding exist for the
        // assertions below.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertSame(fragment, fragment.getMvpView().host);
        assertSame(fragment.getMvpView(), fragment.getPresenter().getView());
        assertSame(fragment.getBinding().getRoot(), fragment.getView());
        assertNotNull(fragment.getBinding().webRoot);
    }
}
