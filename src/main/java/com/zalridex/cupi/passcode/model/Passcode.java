/*
 * Request body holding a passcode string. The setter stores the output of
 * AppUtils.encryptPasscode, so getRawPasscode returns that stored value rather than the text
 * passed in.
 */
package com.zalridex.cupi.passcode.model;

import com.zalridex.common.framework.model.DomainModel;
import com.zalridex.cupi.utils.AppUtils;

public class Passcode implements DomainModel {
    public String passcode;

    public String getRawPasscode() {
        return passcode;
    }

    public void setPasscodeToEncrypt(String passcode) {
        this.passcode = AppUtils.encryptPasscode(passcode);
    }
}
