/*
 * Stand-in for the engagement SDK in-app module's actions (the in-app module is not served):
 * dismiss, a rating change carrying further actions, and setting a widget's text.
 */
package com.moengage.inapp.internal.model.actions

import com.moengage.inapp.model.actions.Action
import com.moengage.inapp.model.enums.ActionType

class DismissAction(actionType: ActionType) : Action(actionType)

class RatingChangeAction(val actions: List<Action>) : Action(ActionType.RATING_CHANGE)

class SetTextAction(val widgetId: Int, var content: String = "") : Action(ActionType.SET_TEXT)
