/*
 * Gives a fragment a presenter, an MVP view and a data binding, all taken from the subclass's type
 * arguments through MvpBaseActivity's helpers. The presenter and view exist from onCreate onward,
 * but the binding exists only from onCreateView onward, so getBinding returns null before the view
 * is made.
 */
package com.wkq.base.frame.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import com.pelmebex.common.base.BasePresenter;
import com.pelmebex.common.ui.activity.MvpBaseActivity;

import java.lang.reflect.Type;

/**
 * MVP fragment: in onCreate makes P (no-arg constructor) and V (constructor taking this fragment)
 * from the type arguments and attaches V to P; onCreateView binds getLayoutId(). Subclasses add
 * V to the lifecycle themselves.
 */
public abstract class MvpBindingFragment<V, P, B extends ViewDataBinding> extends Fragment {
    private V mvpView;
    private P presenter;
    private B binding;

    public abstract int getLayoutId();

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing MvpBindingFragment.class asks for this class's own parameters, in order V, P, B.
        Type[] args = MvpBaseActivity.typeArguments(getClass(), MvpBindingFragment.class);
        // The presenter is made before the view; index 1 is P and index 0 is V.
        presenter = MvpBaseActivity.create(args[1], null);
        mvpView = MvpBaseActivity.create(args[0], this);
        // A presenter that is not a BasePresenter is still kept but is never given the view.
        if (presenter instanceof BasePresenter) {
            ((BasePresenter<V>) presenter).attachView(mvpView);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToParent is false because the fragment framework adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        return binding.getRoot();
    }

    public V getMvpView() {
        return mvpView;
    }

    public P getPresenter() {
        return presenter;
    }

    public B getBinding() {
        return binding;
    }
}
