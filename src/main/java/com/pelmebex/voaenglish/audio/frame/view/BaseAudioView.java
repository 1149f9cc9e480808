package com.pelmebex.voaenglish.audio.frame.view;

import com.pelmebex.common.ui.widget.BaseMvpView;
import com.pelmebex.voaenglish.audio.frame.model.AudioInfo;
import com.pelmebex.voaenglish.audio.frame.presenter.BaseAudioPresenter;
import com.wkq.lib_base.adapter.KtAdapter;

/**
 * Common base of the article views: a typed presenter and the row click listener of their adapters.
 */
public abstract class BaseAudioView<V> implements BaseMvpView {

    protected KtAdapter.OnAdapterViewClickListener<AudioInfo> adapterViewClickListener = (v, program) -> {
    };

    public abstract BaseAudioPresenter<V> getPresenter();
}
