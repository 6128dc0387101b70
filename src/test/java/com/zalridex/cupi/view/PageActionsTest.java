/*
 * Checks how DefaultPageFragment.doAction routes the three default action names to doCreate,
 * doUpdate and doGet of a small page subclass. It also checks that a non-model argument or an
 * unknown action name produces no callback at all. Every callback appends one line to the shared
 * results list, so the single final assert checks both which calls arrived and their order.
 */
package com.zalridex.cupi.view;

import static org.junit.Assert.assertEquals;

import com.zalridex.common.framework.fragment.PageFragment;
import com.zalridex.common.framework.model.DomainCallback;
import com.zalridex.common.framework.ui.Actionable;
import com.zalridex.cupi.model.PanCard;
import com.zalridex.cupi.view.fragment.DefaultPageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A page's default create, update and get actions reach its domain operations. */
@RunWith(RobolectricTestRunner.class)
public class PageActionsTest {
    /**
     * One entry per callback in call order; any extra entry means an action reached an operation
     * it should not have.
     */
    private final List<String> results = new ArrayList<>();

    /** A page that answers each operation with the model it was given. */
    public static class CardPage extends DefaultPageFragment<PanCard> {
        @Override
        public String getPageTitle() {
            return "Cards";
        }

        @Override
        public void doCreate(PanCard model, DomainCallback callback) {
            callback.onSuccess(model);
        }

        @Override
        public void doUpdate(PanCard model, DomainCallback callback) {
            // Update always fails, so a routed failure can be told apart from a dropped action.
            callback.onFailure(null);
        }

        @Override
        public void doGet(PanCard model, DomainCallback callback) {
            callback.onSuccess(model);
        }
    }

    @Test
    public void actionsWithAModelReachTheirOperationAndOthersAreDropped() {
        PanCard card = new PanCard();
        card.panNumber = "ABCDE1234F";
        CardPage page = new CardPage();
        // Each call gets a callback tagged with its own label, so the results show which action
        // produced which answer.
        page.doAction(PageFragment.ACTION_DEFAULT_CREATE, card, callback("create"));
        page.doAction(PageFragment.ACTION_DEFAULT_UPDATE, card, callback("update"));
        page.doAction(PageFragment.ACTION_DEFAULT_GET, card, callback("get"));
        // A String where a PanCard is expected: the expected list has no entry for it, so this
        // call must not reach doGet.
        page.doAction(PageFragment.ACTION_DEFAULT_GET, "ABCDE1234F", callback("not a model"));
        // A name outside the default actions must likewise leave no entry.
        page.doAction("ACTION_SHOW_CARD", card, callback("unknown"));
        assertEquals(List.of("create ok ABCDE1234F", "update failed", "get ok ABCDE1234F"), results);
    }

    /**
     * Builds a callback that writes "label ok pan" on success and "label failed" on failure.
     */
    private Actionable.ActionCallback callback(String action) {
        return new Actionable.ActionCallback() {
            @Override
            public void onSuccess(Object result) {
                // The cast holds because CardPage answers success with the PanCard model it was
                // given.
                results.add(action + " ok " + ((PanCard) result).getPanNumber());
            }

            @Override
            public void onFailure(Object error) {
                results.add(action + " failed");
            }
        };
    }
}
