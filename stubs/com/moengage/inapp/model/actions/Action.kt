/*
 * Stand-in for the engagement SDK in-app module's base action (the in-app module is not served).
 */
package com.moengage.inapp.model.actions

import com.moengage.inapp.model.enums.ActionType

open class Action(val actionType: ActionType)
