package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.mvi.useCase.mezzoTime.DeviceTimeRepository
import com.fenletor.android.mezzo.mvi.useCase.mezzoTime.DeviceTimeRepositoryImpl
import com.fenletor.android.mezzo.mvi.useCase.mezzoTime.GetDateTimeUseCase
import com.fenletor.android.mezzo.mvi.useCase.mezzoTime.GetLocationUseCase
import com.fenletor.android.mezzo.mvi.useCase.mezzoTime.SetDateTimeUseCase
import com.fenletor.android.mezzo.mvi.useCase.mezzoTime.SetLocationUseCase
import com.fenletor.android.mezzo.mvi.view.activities.MezzoTimeRecommendationsActivity
import com.fenletor.android.mezzo.mvi.view.fragments.DeviceTimeFragment
import com.fenletor.android.mezzo.mvi.viewModel.DeviceTimeViewModel
import com.fenletor.android.mezzo.mvi.viewModel.MezzoTimeRecommendationsViewModel
import org.koin.core.module.dsl.scopedOf
import org.koin.core.module.dsl.viewModelOf
import org.koin.dsl.bind
import org.koin.dsl.module

object KoinDi {

    private val mezzoTimeModule = module {
        // Definitions here live as long as one DeviceTimeFragment scope, so each fragment instance
        // gets its own repository and use cases.
        scope<DeviceTimeFragment> {
            // Bound to the interface so anything in this scope asking for DeviceTimeRepository
            // gets this one instance.
            scopedOf(::DeviceTimeRepositoryImpl) bind DeviceTimeRepository::class
            scopedOf(::GetLocationUseCase)
            scopedOf(::SetDateTimeUseCase)
            scopedOf(::SetLocationUseCase)
            scopedOf(::GetDateTimeUseCase)
            viewModelOf(::DeviceTimeViewModel)
        }
        // Resolvable only from the activity's scope, not the fragment's.
        scope<MezzoTimeRecommendationsActivity> {
            viewModelOf(::MezzoTimeRecommendationsViewModel)
        }
    }
}
