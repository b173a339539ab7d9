package com.talletia.rs.processlive;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.talletia.rs.util.BugLogger;

/**
 * Mirror of LocalService. Each one revives the other on destroy, on start, and on disconnect.
 */
public class RomoteService extends Service {
    RomoteServiceConnection connection;
    RomoteServiceBinder binder;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        BugLogger.logWithTag("RomoteService", "RomoteService onCreate");
        connection = new RomoteServiceConnection();
        // Built in onCreate, which runs before onBind, so onBind never returns a null field here.
        binder = new RomoteServiceBinder();
    }

    /**
     * Starts and rebinds LocalService as this service goes down.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Intent intent = new Intent(RomoteService.this, LocalService.class);
        startService(intent);
        bindService(new Intent(RomoteService.this, LocalService.class),
                connection, Context.BIND_IMPORTANT);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Binds on each start command. BIND_IMPORTANT raises LocalService's priority while the
        // binding holds.
        boolean bindResult = bindService(new Intent(RomoteService.this,
                        LocalService.class), connection,
                Context.BIND_IMPORTANT);
        BugLogger.logWithTag("RomoteService", "onStartCommand intent = "
                + intent + " flags = " + flags + " startId = " + startId
                + " bindResult = " + bindResult);
        // The class name must match exactly, because LiveServiceUtils compares names with equals.
        boolean isServiceRunning = LiveServiceUtils
                .isServiceRunning(RomoteService.this,
                        "com.talletia.rs.processlive.LocalService");
        if (!isServiceRunning) {
            Intent i = new Intent(this, LocalService.class);
            startService(i);


        }
        // START_STICKY asks the system to recreate this service after its process is killed.
        return START_STICKY;
    }

    class RomoteServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            BugLogger.logWithTag("RomoteService",
                    "onServiceConnected name = " + name + " service = "
                            + service);
        }

        /**
         * Runs when LocalService's process dies or is killed. It restarts and rebinds that
         * service.
         */
        @Override
        public void onServiceDisconnected(ComponentName name) {
            BugLogger.logWithTag("RomoteService",
                    "onServiceDisconnected name = " + name);
            // Exceptions are logged only, so the callback never throws.
            try {
                startService(new Intent(RomoteService.this, LocalService.class));
                bindService(new Intent(RomoteService.this, LocalService.class),
                        connection, Context.BIND_IMPORTANT);
            } catch (Exception ex) {
                BugLogger.logWithTag("RomoteService",
                        "onServiceDisconnected ex = " + ex);
            }
        }
    }

    class RomoteServiceBinder extends IMyAidlInterface.IMyAidlInterfaceStub {
        @Override
        public String getServiceName() {
            return RomoteService.class.getSimpleName();
        }
    }
}
