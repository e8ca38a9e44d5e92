package info.lanletec.assetmgrutil;

import static org.junit.Assert.assertEquals;

import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.ServerManagedPolicy;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The licence check as ActivityLicenceCheck sets it up always refuses. (LicenseCallback does not
 * compile yet, so a recording callback stands in for it.)
 */
public class LicenceCheckTest {

    @Test
    public void checkerAlwaysAnswersDontAllow() {
        final List<String> answers = new ArrayList<String>();
        LicenseChecker checker = new LicenseChecker(null,
                new ServerManagedPolicy(null, new AESObfuscator(new byte[20], "com.assetmgr", "device")),
                "YOUR_BASE64_PUBLIC_KEY");
        checker.checkAccess(new LicenseCheckerCallback() {
            public void allow(int reason) {
                answers.add("allow");
            }

            public void dontAllow(int reason) {
                answers.add(reason == 291 ? "retry" : "dontAllow");
            }

            public void applicationError(int errorCode) {
                answers.add("error");
            }
        });
        assertEquals(Collections.singletonList("dontAllow"), answers);
    }
}
