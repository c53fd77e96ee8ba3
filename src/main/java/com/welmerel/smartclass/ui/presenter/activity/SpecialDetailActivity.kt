/*
 * Shows one special and its videos. onBeforeViewSetup reads the Special and its id from the extras
 * or the saved state. The delegate gets the header from getSpecial. submit fetches the special's
 * detail by id and passes its content to the delegate as Videos. Both values are saved again in
 * onSaveInstanceState.
 */
package com.welmerel.smartclass.ui.presenter.activity

import android.os.Bundle
import com.welmerel.component.observer.ResultObserver
import com.welmerel.component.util.bindLifecycle
import com.welmerel.smartclass.api.UserApiProvider
import com.welmerel.smartclass.base.BaseActivity2
import com.welmerel.smartclass.model.Special
import com.welmerel.smartclass.model.Videos
import com.welmerel.smartclass.ui.contract.SpecialContract
import com.welmerel.smartclass.ui.delegate.SpecialDetailDelegate

/**
 * A special (topic) with its videos. The caller passes the whole Special, so the header shows at
 * once; the videos come from the special's detail.
 */
class SpecialDetailActivity : BaseActivity2<SpecialContract.Presenter>(), SpecialContract.View2 {
    /**
     * The same keys serve as the intent extras and the saved-state keys.
     */
    companion object {
        val idKey = "arg_special_id"
        val specialKey = "arg_special"
    }

    private var specialId = 0

    private var currentSpecial: Special? = null

    override fun onBeforeViewSetup(savedInstanceState: Bundle?) {
        currentSpecial = getExtra<Special?>(savedInstanceState, specialKey, null)
        // An explicit id wins; without one the passed special's id is used, and 0 when there is
        // neither.
        specialId = getExtra(savedInstanceState, idKey, currentSpecial?.id ?: 0)
    }

    override fun createDelegate(): SpecialContract.Presenter = SpecialDetailDelegate()

    /**
     * Throws when no Special came in under specialKey, so callers must pass one.
     */
    override fun getSpecial(): Special = currentSpecial!!

    override fun submit() {
        UserApiProvider.getUserApi().fetchSpecialDetail(specialId)
                .bindLifecycle(this)
                .subscribe(object : ResultObserver<Special>(this) {
                    override fun onResult(retrofit2Result: Special?) {
                        // A failed result or a detail without content ends here, and no videos are
                        // shown.
                        val content = retrofit2Result?.content ?: return
                        // Only the content is used; the header keeps the Special that was passed
                        // in.
                        delegate.showVideos(Videos(content))
                    }
                })
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(idKey, specialId)
        // The Special is stored as a Parcelable, so onBeforeViewSetup can read it back after a
        // restore.
        outState.putParcelable(specialKey, currentSpecial)
    }
}
