package com.talletia.rs.processlive;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.talletia.rs.util.BugLogger;
import com.talletia.rs.util.LocationAuthUtil;

/**
 * Paired with RomoteService. Each one restarts and rebinds the other when it is destroyed or its
 * binding drops.
 */
public class LocalService extends Service {
    LocalServiceConnection connection;
    LocalServiceBinder localBinder;

    @Override
    public IBinder onBind(Intent intent) {
        return localBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        BugLogger.logWithTag("LocalService", "LocalService onCreate");
        // Created here because onCreate runs before onBind and onStartCommand, which rely on these
        // fields.
        localBinder = new LocalServiceBinder();
        connection = new LocalServiceConnection();
    }

    /**
     * Restarts the partner on destruction. The bind reuses the same connection so that disconnects
     * keep being handled.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Intent intent = new Intent(LocalService.this, RomoteService.class);
        startService(intent);
        bindService(new Intent(LocalService.this, RomoteService.class),
                connection, Context.BIND_IMPORTANT);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Binds on every start command. BIND_IMPORTANT raises the partner's priority while the
        // binding holds.
        boolean bindResult = bindService(new Intent(LocalService.this,
                RomoteService.class), connection, Context.BIND_IMPORTANT);
        BugLogger.logWithTag("LocalService", "onStartCommand intent = "
                + intent + " bindResult = " + bindResult + " flags = " + flags
                + " startId = " + startId);
        // Also starts the partner explicitly, because binding alone ends when this service
        // unbinds.
        boolean isServiceRunning = LiveServiceUtils
                .isServiceRunning(LocalService.this,
                        "com.talletia.rs.processlive.RomoteService");
        if (!isServiceRunning) {
            Intent i = new Intent(this, RomoteService.class);
            startService(i);

        }
        LocationAuthUtil.startGpsService(LocalService.this);
        // START_STICKY asks the system to recreate this service after its process is killed.
        return START_STICKY;
    }


    /**
     * Watches the binding to RomoteService.
     */
    class LocalServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            BugLogger.logWithTag("LocalService", "onServiceConnected name = "
                    + name + " service = " + service);
        }

        /**
         * Called when the partner's hosting process dies or is killed. It tries to restart and
         * rebind the partner.
         */
        @Override
        public void onServiceDisconnected(ComponentName name) {
            BugLogger.logWithTag("LocalService",
                    "onServiceDisconnected name = " + name);
            // Caught so that a failed restart only logs and does not crash the callback.
            try {
                startService(new Intent(LocalService.this, RomoteService.class));
                bindService(new Intent(LocalService.this, RomoteService.class),
                        connection, Context.BIND_IMPORTANT);
            } catch (Exception ex) {
                BugLogger.logWithTag("LocalService",
                        "onServiceDisconnected ex = " + ex);
            }
        }
    }

    class LocalServiceBinder extends IMyAidlInterface.IMyAidlInterfaceStub {
        @Override
        public String getServiceName() {
            return LocalService.class.getSimpleName();
        }
    }
}
