/*
 * Contract for a pairing strategy: startPair reports its outcome through the callback, and
 * stopPair ends or cleans up the pairing.
 */
package tellevan.com.dueros.pair;

import android.app.Activity;

import com.baidu.duer.smartmate.out.DuerDevice;
import com.baidu.duer.smartmate.out.oauth.IResponseCallback;

public interface IDevicePair {

    void startPair(Activity activity, DuerDevice duerDevice, IResponseCallback callback);

    void stopPair();
}
