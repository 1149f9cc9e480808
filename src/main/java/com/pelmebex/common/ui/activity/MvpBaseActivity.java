package com.pelmebex.common.ui.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleObserver;

import com.pelmebex.common.base.BasePresenter;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * MVP activity: binds getLayoutId(), makes P (no-arg constructor) and V (constructor taking this
 * activity) from the type arguments, attaches V to P and adds V to the lifecycle.
 */
public abstract class MvpBaseActivity<V, P, B extends ViewDataBinding> extends AppCompatActivity {
    /** Light (day) colour mode. */
    public static boolean isLight = true;

    private V mvpView;
    private P presenter;
    private B binding;

    public abstract int getLayoutId();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, getLayoutId());
        Type[] args = typeArguments(getClass(), MvpBaseActivity.class);
        presenter = create(args[1], null);
        mvpView = create(args[0], this);
        if (presenter instanceof BasePresenter) {
            ((BasePresenter<V>) presenter).attachView(mvpView);
        }
        if (mvpView instanceof LifecycleObserver) {
            getLifecycle().addObserver((LifecycleObserver) mvpView);
        }
    }

    public V getMvpView() {
        return mvpView;
    }

    public V getView() {
        return mvpView;
    }

    public P getPresenter() {
        return presenter;
    }

    public B getBinding() {
        return binding;
    }

    /** The actual type arguments that {@code cls} gives to {@code base}. */
    public static Type[] typeArguments(Class<?> cls, Class<?> base) {
        while (cls.getSuperclass() != base) {
            cls = cls.getSuperclass();
        }
        return ((ParameterizedType) cls.getGenericSuperclass()).getActualTypeArguments();
    }

    /** A new {@code type}, through its constructor taking {@code host}, or its no-arg one. */
    @SuppressWarnings("unchecked")
    public static <T> T create(Type type, @Nullable Object host) {
        Class<?> cls = (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
        try {
            for (Constructor<?> c : cls.getDeclaredConstructors()) {
                Class<?>[] params = c.getParameterTypes();
                if (host == null ? params.length == 0 : params.length == 1 && params[0].isInstance(host)) {
                    c.setAccessible(true);
                    return (T) (host == null ? c.newInstance() : c.newInstance(host));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("cannot create " + cls.getName(), e.getCause() != null ? e.getCause() : e);
        }
        throw new IllegalStateException("no constructor for " + cls.getName());
    }
}
