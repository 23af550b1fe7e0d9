/*
 * Tells Moxy about the activity's single presenter field. Moxy asks the activity to build the
 * presenter through providePresenter, then stores it into the activity's presenter field through
 * bind.
 */
package com.fenletor.android.mezzo.mvp.view.activity.wizard

import com.fenletor.android.mezzo.mvp.presenter.wizard.WizardSignUpPresenter
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/**
 * What Moxy's processor would generate for WizardSignUpActivity's @InjectPresenter field.
 */
class `WizardSignUpActivity$$PresentersBinder` : PresenterBinder<WizardSignUpActivity>() {
    override fun getPresenterFields(): List<PresenterField<in WizardSignUpActivity>> = listOf(
        object : PresenterField<WizardSignUpActivity>("presenter", null, WizardSignUpPresenter::class.java) {
            override fun bind(target: WizardSignUpActivity, presenter: MvpPresenter<*>) {
                // The cast holds only while providePresenter returns a WizardSignUpPresenter, the
                // class named for this field.
                target.presenter = presenter as WizardSignUpPresenter
            }

            override fun providePresenter(target: WizardSignUpActivity): MvpPresenter<*> = target.providePresenter()
        }
    )
}
