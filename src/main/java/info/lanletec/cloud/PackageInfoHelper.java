/*
 * Wraps a Context to answer questions about the running app's own package: its PackageInfo, its
 * package name and whether it is the free build, plus two static flags set from the device's SDK
 * level when the class loads.
 */
package info.lanletec.cloud;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public final class PackageInfoHelper {
    
    private Context context;
    public static final boolean isPreHoneycomb = Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;

    public static final boolean isLollipopOrLater = 
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    
    public PackageInfoHelper (Context context) {
        this.context = context;
    }
    
    /**
     * Asks for the activity list as well; returns null if the lookup throws, so callers have to
     * check for null.
     */
    public final PackageInfo getPackageInfo2() {
        PackageInfo packageInfo = null;
        PackageManager packageManager = null;
        
        try {
            packageManager = context.getPackageManager();
            packageInfo = packageManager.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_ACTIVITIES);            
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return packageInfo;
    }
    
    public final boolean isFreeVersion() {
        // The free build is recognized only by "free" appearing anywhere in the package name.
        return context.getPackageName().contains("free");        
    }
    
    public final PackageInfo getPackageInfo() {
        return getPackageInfo2();
    }

    /** The app id of the store page: the package name. */
    public final String getAppId() {
        return getPackageName();
    }

    public final String getPackageName() {
        return context.getPackageName();
    }
}
