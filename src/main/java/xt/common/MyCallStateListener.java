/*
 * Receives signal-strength updates through TelephonyCallback, which is used on API 31 and later,
 * and reads each update's GSM strength.
 */
package xt.common;

import android.telephony.SignalStrength;
import android.telephony.TelephonyCallback;

/**
 * monitor phone state
 */
public class MyCallStateListener extends TelephonyCallback implements TelephonyCallback.SignalStrengthsListener {
    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        // The GSM value is an ASU reading (0–31, or 99 if unknown), not dBm.
        int intDbm = signalStrength.getGsmSignalStrength();
    }
}
