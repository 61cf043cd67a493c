/*
 * Reports whether a service with the given fully qualified class name appears among at most 200
 * running services returned by ActivityManager.
 */
package net.fennotia.www.hcb_assistant.service;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import java.util.List;

public class ServiceUtil {
    public static boolean isServiceWork(Context context,String serviceName) {
        boolean isWork=false;
        ActivityManager myManager = (ActivityManager) context.getSystemService( Context.ACTIVITY_SERVICE );
        List<ActivityManager.RunningServiceInfo> runningService = myManager.getRunningServices( 200 ); //获取运行的服务,参数设置获取最大上限
        // An empty list means no service is running.
        if ( runningService.size() <= 0 ) {
            return false;
        }
        // Stops at the first class-name match. A service beyond the 200 returned entries reads as
        // not running.
        for ( int j = 0; j < runningService.size(); j++ ) {
            String serviceBame = runningService.get( j ).service.getClassName().toString();
            if ( serviceBame.equals( serviceName ) ) {
                isWork = true;
                Log.e( "isServiceWork", "isServiceWork: "+serviceBame );
                break;
            }
        }
        Log.e( "isServiceWork", "isServiceWork: "+isWork );
        return isWork;
    }
}
