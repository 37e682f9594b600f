/*
 * Purchase record saved to Firebase Realtime Database: paying user's id, purchased item and
 * creation time.
 */
package puzzlegame.blast.blockpuzzle.jewel;

import com.google.firebase.database.IgnoreExtraProperties;

@IgnoreExtraProperties
public class PayInfo {

    public String uid;
    public String payItem;
    public long time;

    public PayInfo() {
        // Default constructor required for calls to DataSnapshot.getValue(PayInfo.class)
    }

    public PayInfo(String UID, String PayItem) {
        super();
        uid = UID;
        payItem = PayItem;
        // Milliseconds divided by 1000 gives whole Unix seconds, dropping the remainder.
        time = System.currentTimeMillis() / 1000;
    }

}
