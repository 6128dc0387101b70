/*
 * Brings the IP lookup back into the save flow for one capture. On a result it passes the address
 * to finishSave for the EXIF data; on failure it passes null, so the save goes on either way. It
 * keeps the crop and extra file paths and reads prefix, name, helper and transaction id from its
 * SaveHandler.
 */
package app.liveness;

import co.belrabex.hypersnapsdk.objects.IPAddress;
import co.belrabex.hypersnapsdk.utils.HVLogUtils;
import r.IpAddressLookup;

import java.util.List;

public class IpAddressHandler implements IpAddressLookup.IpAddressListener {

    public final SaveHandler saveHandler;
    public final String croppedFilePath;
    public final List extraFilePaths;

    public IpAddressHandler(final SaveHandler saveHandler, final String croppedFilePath,
                            final List extraFilePaths) {
        this.saveHandler = saveHandler;
        this.croppedFilePath = croppedFilePath;
        this.extraFilePaths = extraFilePaths;
    }

    @Override
    public void onAddressResult(IPAddress addr) {

        HVLogUtils.d(saveHandler.controller.tag, "ca4f2e50cc6b9b3ab334bd52cea65b0f08508619729499994f5bec1e01db1ed2" + addr + "cfae0d4248f7142f7b17f826cd7a519280e312577690e957830d23dcf35a3fff");

        saveHandler.controller.finishSave(saveHandler.prefix,
                saveHandler.name,
                croppedFilePath,
                extraFilePaths,
                addr,
                saveHandler.helper,
                saveHandler.transactionId);
    }

    @Override
    public void onAddressFailure() {
        HVLogUtils.d(saveHandler.controller.tag, "4a0fb862bd99ce793f632ce93b2aa73d93856fc80c722b7bcd2bccb5cefff179");
        saveHandler.controller.finishSave(saveHandler.prefix,
                saveHandler.name, croppedFilePath, extraFilePaths, null,
                saveHandler.helper, saveHandler.transactionId);
    }
}
