/*
 * Holds the device-info screen state in a BehaviorSubject, which starts with an "unknown device"
 * name and an empty list. A sync begins as soon as the presenter is built, and again on each
 * refresh. On first attach, device updates are written into the subject, and every value of the
 * subject is sent to the view as ShowState. The color item is fetched once, the first time a state
 * holds one. It is then applied again after each later update, because every update replaces the
 * whole item list.
 */
package com.fenletor.android.mezzo.devicesInfo.zwaveInfo

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.getStringBy
import com.fenletor.android.mezzo.devicesInfo.zwaveInfo.model.ColorItem
import com.fenletor.android.mezzo.devicesInfo.zwaveInfo.model.ZWaveInfoState
import com.fenletor.android.mezzo.devicesInfo.zwaveInfo.useCase.LoadDeviceInfoUseCase
import com.fenletor.android.mezzo.devicesInfo.zwaveInfo.useCase.ObserveZWaveUseCase
import com.fenletor.android.mezzo.devicesInfo.zwaveInfo.useCase.ZWaveInfoUseCase
import com.fenletor.android.mezzo.mvp.presenter.base.BaseMvpPresenter
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.getCurrentValue
import com.fenletor.android.mezzo.utils.ioThread
import com.fenletor.android.mezzo.utils.mainThread
import com.fenletor.android.mezzo.utils.switchThread
import com.fenletor.mezzo.sharedAndroidUI.strings.StringProvider
import io.reactivex.rxjava3.subjects.BehaviorSubject

class ZWaveInfoPresenter(
    private val modelId: Long,
    private val observeDeviceUseCase: ObserveZWaveUseCase,
    private val infoUseCase: ZWaveInfoUseCase,
    private val loadDeviceInfoUseCase: LoadDeviceInfoUseCase,
    private val stringProvider: StringProvider,
) : BaseMvpPresenter<IZWaveInfoView>(), ILoggable {

    /**
     * Keeps the latest value, so replaceColorItem can read the current items and a new subscriber
     * gets the state at once.
     */
    private val state = BehaviorSubject.createDefault(
        ZWaveInfoState(
            name = getStringBy(R.string.new_devices_device_info_unknown_device),
            emptyList()
        )
    )

    /**
     * Set once, so loadColor runs only on the first state that holds a color item.
     */
    private var isColorLoaded = false
    private var colorItem: ColorItem? = null

    init {
        // Device info sync starts as soon as the presenter is created
        refreshDeviceInfo()
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        // Each emission replaces the whole state, including any color item filled in earlier.
        observeDeviceUseCase.getZWave(modelId)
            .switchThread(ioThread, mainThread)
            .doFinally {

            }
            .autoSubscribe(
                { zwState ->
                    state.onNext(zwState)
                    // On the first state with a color item, the color is fetched. On later ones,
                    // the cached colorItem is put back in place of the fresh item.
                    if (zwState.containsColorItem()) {
                        if (!isColorLoaded) {
                            isColorLoaded = true
                            loadColor()
                        }
                        else {
                            replaceColorItem()
                        }
                    }
                },
                onError = {
                    log("load twr with id: $modelId from db error", it)
                    viewState.processAction(
                        ZWaveInfoAction.ShowMessage(stringProvider.getString(R.string.zwave_info_refresh_data_error))
                    )
                }
            )

        // Every onNext reaches the view here, including the ones from replaceColorItem.
        state.switchThread(ioThread, mainThread)
            .autoSubscribe(onNext = {
                viewState.processAction(
                    ZWaveInfoAction.ShowState(it)
                )
            })
    }

    /**
     * Runs at construction and on pull-to-refresh. Errors are only logged, and doFinally hides the
     * dialog either way.
     */
    fun refreshDeviceInfo() {
        loadDeviceInfoUseCase
            .sync(modelId)
            .subscribeOn(ioThread)
            .observeOn(mainThread)
            .doFinally {
                viewState.hideProgressDialog()
            }
            .autoSubscribe(
                onError = {
                    log("load device info error", it)
                }
            )
    }

    private fun loadColor() {
        autoSubscribe(
            infoUseCase.loadColor(modelId).switchThread(ioThread, mainThread),
            {
                // The loaded color is stored as a row that cannot be selected.
                this.colorItem = ColorItem(
                   color = it,
                    isSelectable = false,
                )
                replaceColorItem()
            },
            {
                log("load color error", it)
                // If loading fails, a ColorItem with no color is stored, so the row is still
                // replaced.
                this.colorItem = ColorItem(
                    isSelectable = false,
                )
                replaceColorItem()
            }
        )
    }

    /**
     * Swaps the first item whose class matches colorItem's, keeping its position. For example, [A,
     * ColorItem, B] becomes [A, colorItem, B] at index 1.
     */
    private fun replaceColorItem() {
        if (colorItem != null) {
            val colorType = colorItem!!::class.java
            var itemList = state.getCurrentValue().items
            val oldItem = itemList.firstOrNull { it.javaClass == colorType }
            // If no match is found, the list stays the same, but the state is still emitted again
            // below.
            if (oldItem != null) {
                itemList = itemList.toMutableList().apply {
                    val index = indexOf(oldItem)
                    removeAt(index)
                    add(index, colorItem!!)
                }
            }
            // Emits a copy, so the name stays and only the items change.
            state.onNext(state.getCurrentValue().copy(items = itemList))
        }
    }


}
