// Stand-in for Acp (not served): the outcome of a runtime permission request.
package com.mylhyl.acp;

import java.util.List;

public interface AcpListener {
    /** Every requested permission is granted. */
    void onGranted();

    /** At least one permission was refused; permissions lists the refused ones. */
    void onDenied(List<String> permissions);
}
