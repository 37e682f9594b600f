/*
 * Receives signal-strength updates through the older PhoneStateListener, used below API 31, and
 * reads each update's GSM strength.
 */
package xt.common;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

/**
 * monitor phone state
 */
public class MyPhoneStateListener extends PhoneStateListener {
    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        int intDbm = signalStrength.getGsmSignalStrength();
    }
}
