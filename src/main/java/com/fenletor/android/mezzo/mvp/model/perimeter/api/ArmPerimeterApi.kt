/*
 * Arms the perimeter by sending the home arm type through the core socket requester.
 */
package com.fenletor.android.mezzo.mvp.model.perimeter.api

import com.fenletor.android.mezzo.api.requester.core.ICoreSocketRequester
import com.fenletor.mezzo_core.utils.ArmType

class ArmPerimeterApi(private val requester: ICoreSocketRequester) : IArmPerimeterApi {
    override fun armPerimeter() {
        requester.arm(ArmType.HOME)
    }
}
