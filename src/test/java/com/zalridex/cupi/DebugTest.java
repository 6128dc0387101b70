package com.zalridex.cupi;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DebugTest {
    static void dump(androidx.fragment.app.FragmentManager fm, String indent) {
        for (Fragment f : fm.getFragments()) {
            System.out.println(indent + "FRAG " + f + " added=" + f.isAdded() + " view=" + (f.getView() != null && f.getView().isShown()));
            dump(f.getChildFragmentManager(), indent + "  ");
        }
    }

    @Test
    public void debug() throws Exception {
        Cupi cupi = new Cupi("{\"firstName\": \"Meera\"}");
        cupi.call("cupiOpen", "{\"FLOW_TYPE\": \"ACTIVATION\"}");
        cupi.click(R.id.skip_txt);
        dump(((FragmentActivity) cupi.top()).getSupportFragmentManager(), "");
        cupi.click(R.id.btn_proceed_upi_setup);
        dump(((FragmentActivity) cupi.top()).getSupportFragmentManager(), "");
        cupi.see("Airtel");
        cupi.row(R.id.recycler_view, 0);
        cupi.click(R.id.btn_sim_confirm);
        cupi.host.await(() -> false);
        System.out.println("TEXTS " + cupi.host.screenTexts());
        dump(((FragmentActivity) cupi.top()).getSupportFragmentManager(), "");
    }
}
